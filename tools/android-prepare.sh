#!/usr/bin/env bash
# Android build steps that plain Maven lacks, run by exec-maven-plugin at generate-sources
# (see pom.xml), after maven-dependency-plugin copied the AARs to AAR_DIR/main (compile and
# runtime scope) and AAR_DIR/test (test scope):
#
#  1. unpack each AAR into AAR_DIR/x/SCOPE/NAME/ and unzip its classes.jar (and libs/*.jar) into
#     CLASSES_DIR (main AARs) or TEST_CLASSES_DIR (test AARs);
#  2. run Debian's aapt (v1) once over the app's res/ and every AAR's res/, against API 29's
#     framework-res.apk, writing R.java for the app, each EXTRA_PKG and every library package
#     (one run, so all ids agree), and the resources apk that Robolectric loads.
#
# usage: android-prepare.sh AAR_DIR CLASSES_DIR TEST_CLASSES_DIR MANIFEST APP_RES APP_ASSETS \
#                           FRAMEWORK_RES GEN_DIR OUT_APK [EXTRA_PKG...]
set -euo pipefail

aar_dir=$1 classes_dir=$2 test_classes_dir=$3 manifest=$4 app_res=$5 app_assets=$6
framework_res=$7 gen_dir=$8 out_apk=$9
shift 9
extra_pkgs=("$@")

need() { command -v "$1" >/dev/null || { echo "android-prepare: '$1' not found: apt-get install $2" >&2; exit 1; }; }
need aapt aapt
need unzip unzip
[ -f "$framework_res" ] || { echo "android-prepare: $framework_res not found: apt-get install android-framework-res" >&2; exit 1; }

# ---- 1. unpack AARs, classes onto the class paths
unpack() { # SCOPE DEST_CLASSES
  local scope=$1 dest=$2 aar name out
  mkdir -p "$dest"
  for aar in "$aar_dir/$scope"/*.aar; do
    [ -e "$aar" ] || continue
    name=$(basename "$aar" .aar)
    out="$aar_dir/x/$scope/$name"
    rm -rf "$out"
    mkdir -p "$out"
    unzip -q -o "$aar" -d "$out"
    for jar in "$out"/classes.jar "$out"/libs/*.jar; do
      if [ -e "$jar" ]; then unzip -q -o "$jar" -d "$dest"; fi
    done
  done
}
unpack main "$classes_dir"
unpack test "$test_classes_dir"

# ---- 1b. rewrite the AAPT2-only syntax of the unpacked library res into what aapt v1 reads:
#   <id name="x"/> -> <item type="id" name="x"/>; <attr format=".." name="android:x"/> inside a
#   declare-styleable -> no format; "@id/x" before the "@+id/x" that makes it -> "@+id/x".
find "$aar_dir/x/main" -path '*/res/values*' -name '*.xml' -print0 |
  xargs -0 -r sed -i -E \
    -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
    -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
    -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g'
find "$aar_dir/x/main" -path '*/res/layout*' -name '*.xml' -print0 |
  xargs -0 -r sed -i -e 's#"@id/#"@+id/#g'
#   androidx.core >= 1.7 lists the API-31 attribute android:lStar in ColorStateListItem, which
#   API 29's framework lacks: drop it here, and after aapt point its R index at the same
#   styleable's own lStar (see below), which core's colour-state-list inflater reads instead.
find "$aar_dir/x/main" -path '*/res/values*' -name '*.xml' -print0 |
  xargs -0 -r sed -i -e '/<attr name="android:lStar"\/>/d'

# ---- 2. aapt (the first -S wins on a clash: the app's res comes first)
args=(-S "$app_res")
for lib in "$aar_dir"/x/main/*/; do
  lib=${lib%/}
  if [ -d "$lib/res" ] && [ -n "$(ls -A "$lib/res")" ]; then
    args+=(-S "$lib/res")
  fi
  if [ -f "$lib/AndroidManifest.xml" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$lib/AndroidManifest.xml" | head -n1)
    if [ -n "$pkg" ]; then extra_pkgs+=("$pkg"); fi
  fi
done
if [ -d "$app_assets" ]; then
  args+=(-A "$app_assets")
fi
extra=$(printf '%s\n' "${extra_pkgs[@]}" | sort -u | paste -sd: -)

rm -rf "$gen_dir"
mkdir -p "$gen_dir" "$(dirname "$out_apk")"
aapt package -f -m --auto-add-overlay \
  -M "$manifest" \
  -I "$framework_res" \
  "${args[@]}" \
  -J "$gen_dir" \
  --extra-packages "$extra" \
  -F "$out_apk"
grep -rl 'ColorStateListItem_lStar' "$gen_dir" --include=R.java | xargs -r sed -i -E \
  's#^([[:space:]]*)public static (final )?int ColorStateListItem_lStar *= *([0-9]+);#&\n\1public static \2int ColorStateListItem_android_lStar=\3;#'
echo "android-prepare: R.java for $(find "$gen_dir" -name R.java | wc -l) packages; resources apk $out_apk"
