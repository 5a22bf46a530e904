#!/usr/bin/env bash
# Stand-in for the Android Gradle plugin's resource step, for a plain Maven build.
# Usage: android-prep.sh <src/main dir> <target dir>
# Expects maven-dependency-plugin to have copied AARs to <target>/aar/{main,test}/<groupId>.<artifactId>.aar.
set -euo pipefail
main=$1; build=$2
aapt=${AAPT:-aapt}
fwres=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
gen=$build/generated-sources/r
command -v "$aapt" >/dev/null || { echo "android-prep: '$aapt' not found (apt-get install aapt android-framework-res)" >&2; exit 1; }
[ -f "$fwres" ] || { echo "android-prep: $fwres missing (apt-get install android-framework-res)" >&2; exit 1; }

# 0. explode each AAR into a directory next to it
for a in "$build"/aar/main/*.aar "$build"/aar/test/*.aar; do
  [ -f "$a" ] || continue
  rm -rf "${a%.aar}"; unzip -qo "$a" -d "${a%.aar}"
done

# 1. AAR classes.jar (and libs/*.jar) -> class output dirs, since Maven puts no AAR on a class path
unpack_classes() { # <aar dir root> <dest>
  mkdir -p "$2"
  for d in "$1"/*/; do
    [ -d "$d" ] || continue
    for j in "$d"classes.jar "$d"libs/*.jar; do
      [ -f "$j" ] || continue
      unzip -qo "$j" -d "$2" || [ $? -eq 11 ]   # 11: nothing to extract (support-v4's classes.jar is empty)
    done
  done
  return 0
}
unpack_classes "$build/aar/main" "$build/classes"
unpack_classes "$build/aar/test" "$build/test-classes"

# 2. R.java for the app, for every AAR whose R.txt is non-empty and for the picker package, all with
#    the same final ids, plus the resource APK (resources.ap_) that Robolectric loads
res_args=(-S "$main/res")
pkgs=(com.brinotia.pickerview)
for d in "$build"/aar/main/*/; do
  if [ -d "${d}res" ] && [ -n "$(ls -A "${d}res")" ]; then res_args+=(-S "${d}res"); fi
  if [ -s "${d}R.txt" ]; then
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "${d}AndroidManifest.xml" | head -n1)")
  fi
done
rm -rf "$gen"; mkdir -p "$gen"
extra=$(printf "%s\n" "${pkgs[@]}" | sort -u | paste -sd: -)
asset_args=(); [ -d "$main/assets" ] && asset_args=(-A "$main/assets")
"$aapt" package -f -m --auto-add-overlay --extra-packages "$extra" \
  -J "$gen" -M "$main/AndroidManifest.xml" "${res_args[@]}" "${asset_args[@]}" \
  -I "$fwres" -F "$build/resources.ap_"
# the app's Manifest.java (its custom permission) is a source file of the project already
rm -f "$gen/com/dalbevik/coachstudio/Manifest.java"
