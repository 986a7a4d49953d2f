#!/usr/bin/env bash
# Generates com.teltatec.pingid.R and the R classes of the libraries, and packs the resources that
# Robolectric loads. A library R class that the sources hold already is not generated again.
# Usage: aapt.sh APP_MAIN_DIR AARS_RES_DIR SOURCES_DIR R_OUT_DIR RESOURCES_AP_
set -euo pipefail
main=$1 aars=$2 sources=$3 out=$4 apk=$5
args=(-S "$main/res")
[ -d "$main/assets" ] && args+=(-A "$main/assets")
for res in "$aars"/*/res; do args+=(-S "$res"); done
packages=()
while read -r p; do [ -f "$sources/${p//.//}/R.java" ] || packages+=("$p"); done < "$aars/packages.txt"
rm -rf "$out" && mkdir -p "$out"
aapt package -f -m --auto-add-overlay --no-version-vectors -M "$main/AndroidManifest.xml" "${args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$out" \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" -F "$apk"
