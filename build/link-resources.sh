#!/usr/bin/env bash
# Unpacks the AAR dependencies onto the class path and links the app's and the AARs' resources
# with aapt into R classes and an apk that Robolectric reads. Run by Maven in generate-sources.
set -euo pipefail
pkg=$1
base=$(cd "$(dirname "$0")/.." && pwd)
target=$base/target
classes=$target/classes
testclasses=$target/test-classes
mkdir -p "$classes" "$testclasses" "$target/aar/unpacked" "$target/generated-sources/r"

res_args=(-S "$base/src/main/res")
[ -d "$base/stubs/res" ] && res_args+=(-S "$base/stubs/res")
packages=()
unpack() { # aar file, classes folder
  local aar=$1 out=$2 dir
  dir=$target/aar/unpacked/$(basename "$aar" .aar)
  if [ ! -e "$dir.done" ]; then
    rm -rf "$dir" && mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    if [ -f "$dir/classes.jar" ]; then unzip -q -o "$dir/classes.jar" -d "$out"; fi
    touch "$dir.done"
  fi
  if [ "$out" = "$classes" ]; then
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then res_args+=(-S "$dir/res"); fi
    local p
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    [ -n "$p" ] && packages+=("$p")
  fi
  return 0
}
for aar in "$target"/aar/main/*.aar; do [ -e "$aar" ] && unpack "$aar" "$classes"; done
for aar in "$target"/aar/test/*.aar; do
  [ -e "$aar" ] || continue
  [ -e "$target/aar/main/$(basename "$aar")" ] || unpack "$aar" "$testclasses"
done
# stand-ins that carry resources name their R package in stubs/res-packages
if [ -f "$base/stubs/res-packages" ]; then
  while read -r p; do [ -n "$p" ] && packages+=("$p"); done < "$base/stubs/res-packages"
fi

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" "${res_args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$target/generated-sources/r" -F "$target/resources.ap_" \
  ${extra:+--extra-packages "$extra"}

mkdir -p "$testclasses/com/android/tools"
cat > "$testclasses/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=$pkg
PROPS
