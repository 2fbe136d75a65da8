#!/bin/sh
# Run by exec-maven-plugin in generate-sources, after maven-dependency-plugin has copied every AAR
# dependency (all scopes, transitive) to target/aar/. Needs Debian's aapt, android-framework-res, unzip.
# 1. unzips each AAR to target/aar/<name>/, and its classes.jar (+ libs/*.jar) into target/classes,
#    which Maven puts on the compile and the test class path;
# 2. aapt links src/main/res with every AAR's res/: R.java for the app and for each AAR's package
#    (target/generated-sources/r), and target/app-resources.apk, which Robolectric loads through
#    src/test/resources/com/android/tools/test_config.properties.
set -eu
B=$(pwd)/target
mkdir -p "$B/classes" "$B/generated-sources/r" "$B/tmp"
S=""; P=""
for a in "$B"/aar/*.aar; do
  [ -e "$a" ] || continue
  d=${a%.aar}
  rm -rf "$d"
  unzip -qo "$a" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -e "$j" ]; then unzip -qo "$j" -d "$B/classes"; fi
  done
  if [ -d "$d/res" ]; then
    # AAR values are written for aapt2; aapt (v1) rejects <id name="x"/> and a format on android: attrs
    find "$d/res" -path '*/values*/*.xml' -exec sed -i -e 's/<id /<item type="id" /g' -e 's#</id>#</item>#g' \
      -e '/<attr [^>]*name="android:/s/ format="[^"]*"//' {} +
    S="$S -S $d/res"
  fi
  P="$P:$(sed -n 's/.*[[:space:]]package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)"
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res -A src/main/assets $S \
  -I /usr/share/android-framework-res/framework-res.apk ${P:+--extra-packages "${P#:}"} \
  -J "$B/generated-sources/r" -F "$B/app-resources.apk"
