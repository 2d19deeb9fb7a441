#!/usr/bin/env bash
# Does the Android part of the build that Maven cannot (run by mvn in generate-sources):
# unpacks the AARs that copy-dependencies left in target/aar (main) and target/aar-test (tests),
# puts their classes on the class paths, makes R.java and the resource apk with aapt, and tells
# Robolectric where the manifest and the resources are.
set -euo pipefail
top=$PWD
t=$top/target
res=(-S "$top/src/main/res")
for kind in aar aar-test; do
  out=$t/classes
  [ "$kind" = aar-test ] && out=$t/test-classes
  mkdir -p "$out"
  for a in "$t/$kind"/*.aar; do
    d=${a%.aar}
    rm -rf "$d" && mkdir -p "$d"
    (cd "$d" && jar xf "$a")
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -f "$j" ]; then (cd "$out" && jar xf "$j"); fi
    done
    if [ "$kind" = aar ] && [ -d "$d/res" ]; then res+=(-S "$d/res"); fi
  done
done
# androidx.core's R is src/main/java/androidx/core/R.java, so aapt makes none for it.
mkdir -p "$t/generated-sources/r" "$t/tmp"
aapt package -f -m --auto-add-overlay -M "$top/src/main/AndroidManifest.xml" "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages androidx.appcompat:androidx.coordinatorlayout \
  -J "$t/generated-sources/r" -F "$t/resources.apk"
mkdir -p "$t/test-classes/com/android/tools"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.apk
android_custom_package=com.evlelor.brainworkout
EOF
