#!/usr/bin/env bash
# Makes R and the resource package with aapt, and points Robolectric at them.
# Called by the pom in generate-sources: aapt.sh BUILD_DIR GEN_DIR
set -e
top=$(cd "$(dirname "$0")/.." && pwd)
build=$1 gen=$2
mkdir -p "$gen" "$build/test-classes/com/android/tools"
aapt package -f -m --auto-add-overlay -J "$gen" -M "$top/src/main/AndroidManifest.xml" -S "$top/src/main/res" \
  -A "$top/src/main/assets" -I /usr/share/android-framework-res/framework-res.apk -F "$build/resources.ap_"
cat > "$build/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$build/resources.ap_
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_merged_assets=$top/src/main/assets
PROPS
if [ -f "$build/aar/monitor.aar" ] && [ ! -f "$build/aar/classes.jar" ]; then
  (cd "$build/aar" && jar xf monitor.aar classes.jar)
fi
