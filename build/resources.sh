#!/usr/bin/env bash
# Build step (run by pom.xml): puts each unpacked AAR's classes on the class paths, and makes R
# for the app and every library package with Debian's aapt, plus the resource package Robolectric loads.
set -euo pipefail
base=$1 target=$2
aars=$target/aar res=$target/aar-res gen=$target/generated-sources/r
config=$target/test-classes/com/android/tools
mkdir -p "$target/classes" "$res" "$gen" "$config"
packages=() folders=()
for aar in "$aars"/*.aar; do
  name=$(basename "$aar" .aar) dir=$target/aar-unpacked/$name/
  if [ ! "$dir" -nt "$aar" ]; then rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"; fi
  for jar in "$dir"classes.jar "$dir"libs/*.jar; do
    if [ -f "$jar" ]; then unzip -qo "$jar" -d "$target/classes"; fi
  done
  # constraintlayout declares android attributes twice, which aapt 1 rejects; no layout needs it.
  [[ -d "$dir"res && -n "$(ls -A "$dir"res)" && $name != constraintlayout* ]] || continue
  rm -rf "${res:?}/$name" && cp -r "$dir"res "$res/$name"
  # aapt 1 knows neither <id name=".."/> nor the API 31 attribute lStar (framework-res is API 29).
  find "$res/$name" -name '*.xml' -exec sed -i -E \
    -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
    -e '/<attr name="android:lStar"\/>/d' {} +
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir"AndroidManifest.xml | head -1)")
  folders+=(-S "$res/$name")
done
aapt package -f -m -J "$gen" -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${folders[@]}" -A "$base/src/main/assets" \
  --auto-add-overlay --extra-packages "$(IFS=:; echo "${packages[*]}")" \
  -I /usr/share/android-framework-res/framework-res.apk -F "$target/app.ap_"
cat > "$config/test_config.properties" <<CONF
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/app.ap_
android_custom_package=com.quavitec.kaedear
CONF
