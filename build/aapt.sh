#!/bin/bash
# Links src/main/res with the AARs' res through Debian's aapt v1: R.java for the app's packages and every AAR package,
# and target/resources.ap_ for Robolectric. The given ids (src/main/java/**/R$*.java) are pinned by a generated public.xml.
# The manifest's package is the application id (com.melsanor.android, also the resource table's package, as a Gradle
# build gives it); the code's R stays com.melsanor (--custom-package), so activity class names keep their full form in
# getLocalClassName, which the app compares with "com.melsanor.main.MainActivity" and the splash's name.
# src/main/assets go into target/resources.ap_ (-A), so the asset fonts load (Typeface.createFromAsset).
# Usage: aapt.sh BASEDIR TARGET_DIR FRAMEWORK_RES_APK
set -euo pipefail
BASE=$1; OUT=$2; FW=$3; AAPT=${AAPT:-aapt}
WORK=$OUT/aapt; mkdir -p "$WORK/aar-res"; rm -rf "$WORK/pass1" "$WORK/public"; mkdir -p "$WORK/pass1"
java "$BASE/build/ExtractIds.java" "$BASE/src/main/java" "$WORK/given-r" > "$OUT/resource-ids.txt"
S_AAR=(); PKGS=()
for d in "$OUT"/aar/*/; do
  n=$(basename "$d")
  if [ -s "$d/R.txt" ]; then   # the library's classes use <its package>.R
    PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
  [ -d "$d/res" ] || continue
  if [ ! -e "$WORK/aar-res/$n.done" ]; then
    rm -rf "$WORK/aar-res/$n"; java "$BASE/build/FixRes.java" "$d/res" "$WORK/aar-res/$n"; mkdir -p "$WORK/aar-res/$n"; touch "$WORK/aar-res/$n.done"
  fi
  S_AAR+=(-S "$WORK/aar-res/$n")
done
APP_PKGS=$(grep -v '^com.melsanor$' "$BASE/build/r-packages.txt" | paste -sd: -)
EXTRA=$(IFS=:; echo "${APP_PKGS}${PKGS:+:${PKGS[*]}}")
COMMON=(package -f --auto-add-overlay --no-version-vectors -M "$BASE/src/main/AndroidManifest.xml" -I "$FW")
"$AAPT" "${COMMON[@]}" -S "$BASE/src/main/res" "${S_AAR[@]}" -P "$WORK/pass1/public.xml" -F "$WORK/pass1/out.ap_"
java "$BASE/build/GenPublic.java" "$WORK/pass1/public.xml" "$OUT/resource-ids.txt" "$WORK/public/values/public.xml"
rm -rf "$OUT/generated-sources/r"; mkdir -p "$OUT/generated-sources/r"
"$AAPT" "${COMMON[@]}" -m --non-constant-id --custom-package com.melsanor -S "$WORK/public" -S "$BASE/src/main/res" "${S_AAR[@]}" \
  -J "$OUT/generated-sources/r" --extra-packages "$EXTRA" --output-text-symbols "$WORK" -A "$BASE/src/main/assets" -F "$OUT/resources.ap_"
echo "aapt: R for $(find "$OUT/generated-sources/r" -name R.java | wc -l) packages"
