#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aars, puts their classes on the class path
# (target/classes) and runs Debian's aapt over the app's and the AARs' resources: it writes
# R.java for every R package the code uses and the resource package that Robolectric loads.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FW=/usr/share/android-framework-res/framework-res.apk
rm -rf "$T/aar" "$T/generated-sources/r"
mkdir -p "$T/aar" "$T/classes" "$T/generated-sources/r" "$T/test-classes/com/android/tools"
res_args=() pkgs=()
for aar in "$T"/aars/*.aar; do
  [ -e "$aar" ] || continue
  d="$T/aar/$(basename "$aar" .aar)"
  mkdir -p "$d" && unzip -qo "$aar" -d "$d"
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$T/classes"
  done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    # aapt rejects <id name="x"/>; the same declaration as an item it reads.
    { grep -rl '<id ' "$d/res" --include='*.xml' || true; } | xargs -r sed -i -E 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g'
    res_args+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
# R packages that the app's own code imports, beside the manifest's package (the application id,
# forecast.weather, as BuildConfig gives it).
pkgs+=(com.fenvaro.weather com.fenvaro.weather.base ixsanix.lib.appwidget app.air.base app.air.core
       com.fenvaro.promotiongame fcmres jpres promo.sdk.res sdk.core.res app.location)
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" "${assets[@]}" \
  -I "$FW" -J "$T/generated-sources/r" -F "$T/resources.ap_" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
root=$(pwd)
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$root/$T/resources.ap_
android_custom_package=com.fenvaro.weather
android_merged_assets=$root/src/main/assets
PROPS
