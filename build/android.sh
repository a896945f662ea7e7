#!/usr/bin/env bash
# Android part of the Maven build: puts each unpacked AAR's classes on the class path (the output folder),
# makes R with Debian's aapt for the app and every library package, and packages the resources for Robolectric.
set -euo pipefail
out=$1
root=$(cd "$(dirname "$0")/.." && pwd)
mkdir -p "$out/classes" "$out/generated-sources/r" "$out/test-classes/com/android/tools"
res=() pkgs=()
for f in "$out"/aar-files/*.aar; do
  aar="$out/aars/$(basename "$f" .aar)"
  [ -d "$aar" ] || { mkdir -p "$aar"; unzip -qo "$f" classes.jar AndroidManifest.xml 'res/*' -d "$aar" >/dev/null || true
    # aapt v1 knows no <id> tag: write it the older way
    [ -d "$aar/res/values" ] && sed -i -E 's#<id name="([^"]*)" */>#<item type="id" name="\1"/>#g' "$aar"/res/values/*.xml; }

  [ -f "$aar/classes.jar" ] && unzip -qo "$aar/classes.jar" -d "$out/classes" >/dev/null 2>&1 || true
  [ -d "$aar/res" ] && res+=(-S "$aar/res")
  if [ -f "$aar/AndroidManifest.xml" ]; then
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -n 1)
    [ -n "$p" ] && pkgs+=("$p")
  fi
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay -J "$out/generated-sources/r" -M "$root/src/main/AndroidManifest.xml" \
  -S "$root/src/main/res" "${res[@]}" -A "$root/src/main/assets" \
  -I /usr/share/android-framework-res/framework-res.apk -F "$out/resources.ap_" --extra-packages "$extra"
cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$out/resources.ap_
android_merged_assets=$root/src/main/assets
android_custom_package=org.t130.szmjtv
PROPS
