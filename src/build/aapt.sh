#!/usr/bin/env bash
# Build step run by pom.xml: links the app's and the AARs' resources with Debian's aapt into R
# classes and resources.ap_, puts the AARs' classes where javac and surefire see them, and writes
# Robolectric's test_config.properties.
# Usage: aapt.sh <build dir> <framework-res.apk>
set -euo pipefail
out=$1 framework=$2
base=$(cd "$(dirname "$0")/../.." && pwd)
aars=$out/aars
mkdir -p "$out/generated-sources/r" "$out/classes" "$out/test-classes" "$out/generated-test-resources/com/android/tools"
res=() packages=()
for aar in "$out"/aar-files/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$aars/$name/
  [ -d "$dir" ] || { mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"; }
  target=$out/classes
  [ "$name" = monitor ] && target=$out/test-classes
  for jar in "$dir"classes.jar "$dir"libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$target"
  done
  [ "$name" = support-compat ] && continue
  if [ -d "$dir/res" ]; then
    # aapt 1 does not know the <id name="x"/> tag
    find "$dir/res" -name '*.xml' -path '*values*' -exec sed -i 's|<id name="\([^"]*\)"\s*/>|<item type="id" name="\1"/>|g' {} +
    res+=(-S "$dir/res")
  fi
  if [ -s "$dir/R.txt" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res[@]}" \
  -I "$framework" -J "$out/generated-sources/r" -F "$out/resources.ap_" --extra-packages "$extra"
cat > "$out/generated-test-resources/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$out/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=com.tallalin
PROPS
