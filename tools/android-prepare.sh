#!/usr/bin/env bash
# Android build steps that Maven has no plugin for. Run by exec-maven-plugin in the
# generate-sources phase, after dependency:copy-dependencies has copied every AAR to
# <build>/aar-files/main/ (compile scope) and <build>/aar-files/test/ (test-only AARs):
#  0. the source tree that is compiled: src/main/java and stubs/ into <build>/src, less the
#     files the pom leaves out (EXCLUDED_SOURCES, paths relative to src/main/java)
#  1. unzips each AAR; its classes.jar (+ libs/*.jar) into <build>/classes or <build>/test-classes
#  2. the manifest with the app's id (APP_ID, else BuildConfig.APPLICATION_ID) as its package
#  3. aapt (v1) on the app's res + every AAR's res: R.java for the R namespace (ANDROID_PACKAGE)
#     and every AAR package, and the binary resource apk Robolectric loads.
# Usage: android-prepare.sh <basedir> <build dir>
set -euo pipefail
BASEDIR=$1
TARGET=$2
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
GEN=$TARGET/generated-sources/r
OUT=$TARGET/android

command -v aapt >/dev/null || { echo "aapt not found: apt-get install aapt android-framework-res" >&2; exit 1; }
command -v unzip >/dev/null || { echo "unzip not found: apt-get install unzip" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "$FRAMEWORK missing: apt-get install android-framework-res" >&2; exit 1; }

# --- 0. the source tree ------------------------------------------------------------------
rm -rf "$TARGET/src" "$TARGET/kotlin-classes" "$TARGET/kotlin-test-classes"; mkdir -p "$TARGET/src"
cp -a "$BASEDIR/src/main/java/." "$TARGET/src/"
if [ -d "$BASEDIR/stubs" ]; then
  (cd "$BASEDIR/stubs" && find . \( -name '*.java' -o -name '*.kt' \) -exec cp --parents {} "$TARGET/src/" \;)
fi
left=0
for p in ${EXCLUDED_SOURCES:-}; do
  if [ -e "$TARGET/src/$p" ]; then rm -rf "$TARGET/src/$p"; left=$((left+1)); fi
done
echo "sources: $(find "$TARGET/src" -name '*.kt' -o -name '*.java' | wc -l) files, $left entries left out"

# --- 1. AARs -----------------------------------------------------------------------------
unzip_aars() {  # $1 = dir of .aar files, $2 = dir to unzip them into (one sub-folder each)
  rm -rf "$2"; mkdir -p "$2"
  local f
  for f in "$1"/*.aar; do
    [ -f "$f" ] || continue
    unzip -qo "$f" -d "$2/$(basename "$f" .aar)"
  done
}
unzip_aars "$TARGET/aar-files/main" "$TARGET/aars"
# aapt v1 reads <item type="id" name="x"/>, not the newer <id name="x"/> of some AARs
grep -rl '<id name=' "$TARGET"/aars/*/res/values*/ 2>/dev/null | xargs -r sed -i 's/<id name="\([^"]*\)"\/>/<item type="id" name="\1"\/>/g'
unzip_aars "$TARGET/aar-files/test" "$TARGET/aars-test"
rm -rf "$TARGET/aar-files"

extract_classes() {  # $1 = dir holding unpacked AARs, $2 = destination class dir
  local aars=$1 dest=$2 aar name jar tmp km
  rm -rf "$dest"; mkdir -p "$dest"
  for aar in "$aars"/*/; do
    [ -d "$aar" ] || continue
    name=$(basename "$aar")
    for jar in "$aar"classes.jar "$aar"libs/*.jar; do
      [ -f "$jar" ] || continue
      tmp=$(mktemp -d)
      unzip -qo "$jar" -d "$tmp"
      rm -f "$tmp/META-INF/MANIFEST.MF"
      for km in "$tmp"/META-INF/*.kotlin_module; do
        [ -f "$km" ] && mv "$km" "$tmp/META-INF/${name}__$(basename "$jar" .jar)__$(basename "$km")"
      done
      cp -a "$tmp"/. "$dest"/
      rm -rf "$tmp"
    done
  done
}
extract_classes "$TARGET/aars" "$TARGET/classes"
extract_classes "$TARGET/aars-test" "$TARGET/test-classes"

# --- 2. the manifest with the app's id ---------------------------------------------------
mkdir -p "$OUT"
app_id=${APP_ID:-}
[ -n "$app_id" ] || app_id=$(grep -o 'APPLICATION_ID = "[^"]*"' "$BASEDIR/src/main/java/${ANDROID_PACKAGE//.//}/BuildConfig.java" | sed 's/.*"\(.*\)"/\1/')
sed "s/@APP_ID@/$app_id/g" "$BASEDIR/src/main/AndroidManifest.xml" > "$OUT/AndroidManifest.xml"
# the other programs of the same code, for tests that run as them (AppIdRunner): the gateway app, and a phone
# app under another id (quick mode and OTA on); the FileProvider keeps the authority the compiled BuildConfig names
for alt in com.lanlelix.gateway $ANDROID_PACKAGE; do
  mkdir -p "$OUT/$alt" && sed "s/@APP_ID@\.contentprovider/$app_id.contentprovider/;s/@APP_ID@/$alt/g" "$BASEDIR/src/main/AndroidManifest.xml" > "$OUT/$alt/AndroidManifest.xml"
done
echo "$app_id" > "$OUT/app-id.txt"

# --- 3. aapt: R.java for app + libraries, and the resource apk ----------------------------
manifest_package() { grep -o '[[:space:]]package="[^"]*"' "$1" | head -1 | sed 's/.*"\(.*\)"/\1/'; }
res_args=(-S "$BASEDIR/src/main/res")
pkgs=()
for aar in "$TARGET"/aars/*/; do
  [ -d "$aar" ] || continue
  if [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ]; then res_args+=(-S "$aar/res"); fi
  if [ -f "$aar/R.txt" ] && [ ! -s "$aar/R.txt" ]; then continue; fi
  p=$(manifest_package "$aar/AndroidManifest.xml")
  if [ -n "$p" ] && [ "$p" != "$ANDROID_PACKAGE" ]; then pkgs+=("$p"); fi
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
asset_args=()
[ -d "$BASEDIR/src/main/assets" ] && asset_args=(-A "$BASEDIR/src/main/assets")

rm -rf "$GEN" && mkdir -p "$GEN"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$OUT/AndroidManifest.xml" "${res_args[@]}" "${asset_args[@]}" \
  -I "$FRAMEWORK" \
  -J "$GEN" --custom-package "$ANDROID_PACKAGE" --extra-packages "$extra" \
  -F "$OUT/resources.ap_"
for alt in com.lanlelix.gateway $ANDROID_PACKAGE; do
  aapt package -f --auto-add-overlay --no-version-vectors -M "$OUT/$alt/AndroidManifest.xml" "${res_args[@]}" \
    "${asset_args[@]}" -I "$FRAMEWORK" -F "$OUT/$alt/resources.ap_"
done
echo "aapt: R for $ANDROID_PACKAGE (app id $app_id) + $(echo "$extra" | tr ':' '\n' | wc -l) library packages; $OUT/resources.ap_"
