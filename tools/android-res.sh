#!/usr/bin/env bash
# Compile app + AAR resources (and zip the bundled data into the assets) with Debian's aapt, generate R.java for the app and
# every library package, build the resources apk and Robolectric's test_config.properties.
# usage: android-res.sh <project.basedir> <project.build.directory>
set -euo pipefail
BASE=$(cd "$1" && pwd)
T=$2; mkdir -p "$T"; T=$(cd "$T" && pwd)
AAR_FILES=$T/aar-files                         # filled by dependency:copy-dependencies
AARS=$T/aars                                   # one directory per AAR
CLASSES=$T/classes                             # AAR classes go here (on javac + surefire class path)
GEN=$T/generated-sources/r                     # added as source root
OUT=$T/android                                 # resources apk + merged assets
CFG=$T/generated-test-resources/robolectric/com/android/tools
MANIFEST=$BASE/src/main/AndroidManifest.xml
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk

rm -rf "$GEN" "$OUT"
mkdir -p "$GEN" "$OUT/assets" "$CFG"

# 1. unzip each AAR into its own directory, and its classes.jar + libs/*.jar into target/classes
rm -rf "$AARS"; mkdir -p "$AARS" "$CLASSES"
for f in "$AAR_FILES"/*.aar; do
  d=$AARS/$(basename "$f" .aar)
  unzip -q -o "$f" -d "$d"
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    [ -f "$j" ] || continue
    unzip -q -o "$j" -d "$CLASSES" -x 'META-INF/MANIFEST.MF' 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA'
  done
done

pkg_of() { sed -n 's/.*[[:space:]]package="\([^"]*\)".*/\1/p' "$1" | head -n1; }
APP_PKG=$(pkg_of "$MANIFEST")

res_args=(-S "$BASE/src/main/res")             # app first = highest priority
pkgs=()
for d in "$AARS"/*/; do
  d=${d%/}
  [ -f "$d/AndroidManifest.xml" ] || continue
  p=$(pkg_of "$d/AndroidManifest.xml")
  if [ -n "$p" ] && [ "$p" != "$APP_PKG" ]; then pkgs+=("$p"); fi
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res_args+=(-S "$d/res"); fi
  if [ -d "$d/assets" ]; then cp -R "$d/assets/." "$OUT/assets/"; fi
done
if [ -d "$BASE/src/main/assets" ]; then cp -R "$BASE/src/main/assets/." "$OUT/assets/"; fi
# bundled data: each src/main/data/<version>/ folder of CSV text becomes assets/files/data/<version>.zip
mkdir -p "$OUT/assets/files/data"
for v in "$BASE"/src/main/data/*/; do
  v=$(basename "$v")
  (cd "$BASE/src/main/data" && jar --create --no-manifest --file "$OUT/assets/files/data/$v.zip" "$v")
done
EXTRA=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)

aapt package -f -m --auto-add-overlay \
  -M "$MANIFEST" \
  -I "$FRAMEWORK" \
  "${res_args[@]}" \
  -A "$OUT/assets" \
  -J "$GEN" \
  --extra-packages "$EXTRA" \
  -F "$OUT/resources.ap_"

# Robolectric 4.18.1 (DefaultManifestFactory) reads only android_merged_manifest, android_resource_apk and
# android_custom_package; assets are read from the apk (-A above). android_merged_assets is informational.
cat > "$CFG/test_config.properties" <<PROPS
android_merged_manifest=$MANIFEST
android_resource_apk=$OUT/resources.ap_
android_merged_assets=$OUT/assets
android_custom_package=$APP_PKG
PROPS
echo "android-res: ${#pkgs[@]} library packages, $(( (${#res_args[@]} / 2) - 1 )) library res dirs -> $OUT/resources.ap_"
