#!/usr/bin/env python3
"""Stand-in for the launcher's web service (its real hosts can't be reached here).

Answers every endpoint the app calls from the JSON files in data/, by the last path segment
(launcher_themes_plus.php -> data/launcher_themes_plus.json) and the query:
  type=N        data/<name>_typeN.json when it exists
  id=N          the element of the list whose "id" is N
  q=text        the elements whose name, state, country or address contain the text
  lat=, lon=    the element nearest to that point
"{server}" in a data file becomes this server's own address, so image links lead back here;
data/images/ is served as is. The app reaches it through the AppSettings "server_url" setting.
Usage: python3 stubs/server/server.py [port]
"""
import json
import os
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlparse

DATA = os.path.join(os.path.dirname(os.path.abspath(__file__)), "data")


def select(data, query):
    if "id" in query:
        return next((item for item in data if str(item.get("id")) == query["id"]), None)
    if "q" in query:
        text = query["q"].lower()
        return [item for item in data if any(text in str(item.get(key, "")).lower()
                                             for key in ("name", "state", "country", "address"))]
    if "lat" in query and "lon" in query:
        lat, lon = float(query["lat"]), float(query["lon"])
        return min(data, key=lambda item: (float(item["lat"]) - lat) ** 2 + (float(item["lon"]) - lon) ** 2)
    return data


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        url = urlparse(self.path)
        name = os.path.basename(url.path)
        if url.path.startswith("/images/") and os.path.isfile(os.path.join(DATA, "images", name)):
            with open(os.path.join(DATA, "images", name), "rb") as f:
                return self.reply(200, f.read(), "image/png")
        query = {key: values[0] for key, values in parse_qs(url.query).items()}
        base = os.path.join(DATA, os.path.splitext(name)[0])
        path = base + "_type" + query.get("type", "") + ".json"
        if not os.path.isfile(path):
            path = base + ".json"
        if not os.path.isfile(path):
            return self.reply(404, b'{"error": "unknown endpoint"}')
        with open(path, encoding="utf-8") as f:
            text = f.read().replace("{server}", "http://" + self.headers.get("Host", "localhost"))
        data = json.loads(text)
        if isinstance(data, list):
            data = select(data, query)
        if data is None:
            return self.reply(404, b'{"error": "not found"}')
        self.reply(200, json.dumps(data).encode("utf-8"))

    def reply(self, code, body, content_type="application/json"):
        self.send_response(code)
        self.send_header("Content-Type", content_type)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)


if __name__ == "__main__":
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 8089
    ThreadingHTTPServer(("127.0.0.1", port), Handler).serve_forever()
