#!/bin/sh
# Unpacks the AAR libraries, merges assets and runs Debian's aapt for R and the resource table.
# Run from target/ by the build (pom.xml): $1 the project folder, $2 framework-res.apk.
set -e
base="$1"
rm -rf aar merged-assets generated-sources/r
mkdir -p aar classes merged-assets generated-sources/r
for f in aars/*.aar; do
  n=$(basename "$f" .aar)
  mkdir -p "aar/$n"
  (cd "aar/$n" && jar xf "../../$f")
  if [ -f "aar/$n/classes.jar" ]; then (cd classes && jar xf "../aar/$n/classes.jar"); fi
done
rm -rf classes/META-INF
for v in aar/*/res/values*/*.xml; do
  [ -f "$v" ] && sed -i 's|<id name="\([^"]*\)"\s*/>|<item type="id" name="\1"/>|g' "$v"
done
cp -r "$base/src/main/assets/." merged-assets/
for a in aar/*/assets; do [ -d "$a" ] && cp -r "$a/." merged-assets/; done
res=""
for r in aar/*/res; do [ -d "$r" ] && res="$res -S $r"; done
pkgs=$(for m in aar/*/AndroidManifest.xml; do sed -n 's/.*package="\([^"]*\)".*/\1/p' "$m" | head -1; done | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" $res \
  -A merged-assets -I "$2" -J generated-sources/r -F resources.ap_ --extra-packages "$pkgs"
