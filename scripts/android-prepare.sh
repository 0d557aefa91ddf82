#!/usr/bin/env bash
# Build step (run by Maven at generate-sources): unpacks the AAR libraries' classes into
# target/classes, compiles their resources and the app's with aapt2, and links them into the
# R classes (app + every AAR package, static final ids) and target/resources.ap_ for Robolectric.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
STAMP=$T/.android-prepared
AARS=$(ls $T/aar)
if [ -f "$STAMP" ] && [ "$(cat "$STAMP")" = "$AARS" ] \
    && [ -z "$(find src/main/res src/main/assets src/main/AndroidManifest.xml -newer "$STAMP" 2>/dev/null | head -1)" ]; then
  exit 0
fi
command -v aapt2 >/dev/null || { echo "aapt2 missing: apt-get install -y aapt android-framework-res" >&2; exit 1; }
rm -rf $T/aar-x $T/aar-classes $T/aapt $T/generated-sources/r
mkdir -p $T/aar-x $T/aar-classes $T/aapt $T/classes $T/generated-sources/r
packages=()
res_args=()
for aar in $T/aar/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$T/aar-x/$name
  unzip -q -o "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d $T/aar-classes
  done
  if [ -d "$dir/res" ] && [ -n "$(find "$dir/res" -type f | head -1)" ]; then
    aapt2 compile --dir "$dir/res" -o $T/aapt/$name.zip
    res_args+=(-R $T/aapt/$name.zip)
  fi
  pkg=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  [ -n "$pkg" ] && packages+=("$pkg")
done
cp -r $T/aar-classes/. $T/classes/
if [ -n "$(find src/main/res -type f | head -1)" ]; then
  aapt2 compile --dir src/main/res -o $T/aapt/app.zip
  res_args+=(-R $T/aapt/app.zip)
fi
# Sources kept from library modules read their resources through their own R package.
packages+=(com.fenveto.xtmcalendarpickerlib)
extra=$(printf '%s\n' "${packages[@]}" | sort -u | grep -vx 'com.quarotec.androidp2pclientwithlt' | paste -sd: -)
aapt2 link --auto-add-overlay --manifest src/main/AndroidManifest.xml -I $FRAMEWORK \
  "${res_args[@]}" -A src/main/assets --java $T/generated-sources/r --extra-packages "$extra" -o $T/resources.ap_
echo "$AARS" > "$STAMP"
