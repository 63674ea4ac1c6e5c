#!/usr/bin/env bash
# Run by Maven (generate-sources): unpacks each AAR's classes into target/classes, has aapt make
# R.java and the compiled resources, and tells Robolectric where they are.
# Usage: build/android.sh <project dir> <build dir> <framework-res.apk>
set -e
base=$1; out=$2; framework=$3
cd "$out"
mkdir -p classes aar-x generated-sources/r test-classes/com/android/tools
for a in aar/*.aar; do
  n=$(basename "$a" .aar)
  mkdir -p "aar-x/$n"
  unzip -qo "$a" -d "aar-x/$n"
  if [ -f "aar-x/$n/classes.jar" ]; then unzip -qo "aar-x/$n/classes.jar" -d classes; fi
done
aapt package -f -m --auto-add-overlay --extra-packages android.support.compat \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" \
  -S aar-x/com.android.support.support-compat-28.0.0/res -I "$framework" \
  -J generated-sources/r -F resources.ap_
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=com.drarorio.ridespot\n' \
  "$out/resources.ap_" "$base/src/main/AndroidManifest.xml" > test-classes/com/android/tools/test_config.properties
