#!/bin/bash
# Runs in generate-sources (exec-maven-plugin):
#  1. copies src/main/java and stubs/ into target/build-src, less the files named in build/excluded-sources.txt;
#  2. unpacks each AAR copied to target/aars: classes.jar (and libs/*.jar) into target/classes, res/ for aapt;
#  3. runs Debian's aapt: R.java for the app, com.talbeTro and every AAR package, and the resource apk;
#  4. writes com/android/tools/test_config.properties for Robolectric.
set -e
cd "$(dirname "$0")/.."
T=${1:-target}
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk

rm -rf $T/build-src $T/generated-sources/r
mkdir -p $T/build-src $T/generated-sources/r $T/aar-res $T/classes $T/test-classes/com/android/tools
cp -r src/main/java/. $T/build-src/
[ -d stubs ] && cp -r stubs/. $T/build-src/
find $T/build-src -name '*.md' -delete
while read -r f; do
  f="${f%%#*}"; f="$(echo "$f" | xargs)"
  [ -n "$f" ] && rm -f "$T/build-src/$f"
done < build/excluded-sources.txt

res_args=()
packages="com.talbeTro"
for aar in $T/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$T/aar-res/$name
  mkdir -p "$dir"
  unzip -q -o "$aar" -d "$dir"
  if [ -f "$dir/classes.jar" ] && [ ! -f "$dir/.extracted-kotlin-module" ]; then
    (cd $T/classes && unzip -qq -o "$OLDPWD/$dir/classes.jar" -x 'META-INF/MANIFEST.MF')
    for j in "$dir"/libs/*.jar; do [ -f "$j" ] && (cd $T/classes && unzip -qq -o "$OLDPWD/$j" -x 'META-INF/MANIFEST.MF'); done
    touch "$dir/.extracted-kotlin-module"
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    packages="$packages:$pkg"
  fi
done

aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  -A src/main/assets -I $FRAMEWORK \
  --extra-packages "$packages" \
  -J $T/generated-sources/r -F $T/resources.ap_

B=$(pwd)/$T
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$(pwd)/src/main/AndroidManifest.xml
android_resource_apk=$B/resources.ap_
android_merged_assets=$(pwd)/src/main/assets
android_custom_package=com.talbeTro.lite
PROPS
