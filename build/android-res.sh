#!/usr/bin/env bash
# Build step run by Maven (generate-sources): puts the AARs' classes on the class path and runs
# Debian's aapt over the app's and the AARs' resources. aapt writes R with constant ids (for
# switch/ButterKnife) and the resources package that Robolectric reads (test_config.properties).
set -euo pipefail
framework_res=$1 out=$2
cd "$(dirname "$0")/.."
mkdir -p "$out/classes" "$out/test-classes" "$out/generated-sources/r"
unpack() { # aar, classes dir
  local d=${1%.aar}
  unzip -qo "$1" -d "$d"
  if [ -f "$d/classes.jar" ]; then unzip -qo "$d/classes.jar" -x 'META-INF/*' -d "$2"; fi
}
for a in "$out"/test-aars/*.aar; do unpack "$a" "$out/test-classes"; done
res=() pkgs=()
for a in "$out"/aars/*.aar; do
  unpack "$a" "$out/classes"
  d=${a%.aar}
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --extra-packages "$extra" \
  -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -A src/main/assets \
  -I "$framework_res" -J "$out/generated-sources/r" -F "$out/resources.ap_"
