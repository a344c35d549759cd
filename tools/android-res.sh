#!/bin/bash
# Unpacks the AndroidX AARs, puts their classes on the build path, builds the bundled database
# from its SQL script and links all resources and assets with aapt2.
set -e
T=target
rm -rf $T/aar $T/flat $T/generated-sources/r
mkdir -p $T/aar $T/flat $T/generated-sources/r $T/classes
pk=()
for f in $T/aar-files/*.aar; do
  n=$(basename $f .aar)
  unzip -qo $f -d $T/aar/$n
  [ -f $T/aar/$n/classes.jar ] && unzip -qo $T/aar/$n/classes.jar -d $T/classes -x 'META-INF/*' 2>/dev/null
  if [ -n "$(ls $T/aar/$n/res 2>/dev/null)" ]; then
    # framework-res of API 29 has no android:lStar; the same R field name keeps the library code working
    sed -i 's|<attr name="android:lStar"/>|<attr format="float" name="android_lStar"/>|' $T/aar/$n/res/values/values.xml 2>/dev/null || true
    aapt2 compile --dir $T/aar/$n/res -o $T/flat/$n.zip
    pk+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' $T/aar/$n/AndroidManifest.xml | head -1))
  fi
done
if [ -f src/main/sql/vmblauncher.sql ]; then
  rm -f src/main/assets/vmblauncher.db
  sqlite3 src/main/assets/vmblauncher.db < src/main/sql/vmblauncher.sql
fi
aapt2 compile --dir src/main/res -o $T/flat/app.zip
L=(); for z in $T/flat/*.zip; do [ $z != $T/flat/app.zip ] && L+=(-R $z); done
aapt2 link -o $T/resources.ap_ -I /usr/share/android-framework-res/framework-res.apk --manifest src/main/AndroidManifest.xml \
  -A src/main/assets --java $T/generated-sources/r --auto-add-overlay --extra-packages $(IFS=:; echo "${pk[*]}") "${L[@]}" -R $T/flat/app.zip
