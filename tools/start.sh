#!/bin/bash
# Starts the app: the stand-in web service from stubs/server, then Home on Robolectric, which
# prints each screen's texts and writes its picture to target/ (the server's log: target/server.log).
cd "$(dirname "$0")/.."
PORT=${PORT:-8089}
mkdir -p target; python3 stubs/server/server.py "$PORT" 2>target/server.log &
SERVER=$!
trap 'kill $SERVER' EXIT
mvn -q -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false -Dserver.url="http://127.0.0.1:$PORT/" \
  -DtrimStackTrace=false -Dsurefire.useFile=false
