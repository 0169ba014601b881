#!/usr/bin/env bash
# Build step (run by Maven in generate-sources): puts each unpacked AAR's classes on the class
# path, compiles the resources with aapt into R and the resource package that Robolectric reads,
# and links the first-commit sources that the build compiles (all but tools/excluded.txt).
set -euo pipefail
target=${1:-target}
gen=$target/generated-sources/r
rm -rf "$target/classes" "$gen"
mkdir -p "$target/classes" "$gen" "$target/aar-unpacked" "$target/test-classes/com/android/tools"
res=(-S src/main/res -S stubs/res)
pkgs=com.open.tpcommon:com.open.tplibrary:pvlib:com.shuyu.gsyvideoplayer
for aar in "$target"/aar/*.aar; do
  dir=$target/aar-unpacked/$(basename "$aar" .aar)/
  [ -d "$dir" ] || unzip -qo "$aar" -d "$dir" -x 'jni/*' >/dev/null 2>&1 || true
  for jar in "$dir"classes.jar "$dir"libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$target/classes" -x 'META-INF/*' >/dev/null 2>&1 || true
  done
  if [ -d "${dir}res" ]; then
    res+=(-S "${dir}res")
    pkgs+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "${dir}AndroidManifest.xml" | head -1)
  fi
done
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml "${res[@]}" "${assets[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$gen" -F "$target/resources.ap_" \
  --extra-packages "$pkgs"
find "$gen" -name Manifest.java -delete
# The first-commit sources in the build: links to all but those that tools/excluded.txt names.
app=$target/generated-sources/app
rm -rf "$app"
(cd src/main/java && find . -name '*.java' | sed 's|^\./||' | sort) | grep -v -x -F -f <(grep -v '^#' tools/excluded.txt) |
  while read -r f; do mkdir -p "$app/$(dirname "$f")"; ln -s "$PWD/src/main/java/$f" "$app/$f"; done || true
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$(cd "$target" && pwd)/resources.ap_
android_custom_package=com.open.teachermanager
PROPS
