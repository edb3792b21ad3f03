#!/usr/bin/env bash
# Runs in generate-sources (exec-maven-plugin). Input: target/aar/{main,test}.txt written by
# dependency:build-classpath (":"-separated .aar paths in ~/.m2, in Maven's resolution order).
#  - each AAR's classes.jar (+ libs/*.jar) is unpacked into target/classes (main) or target/test-classes (test)
#  - aapt generates R.java for the app package + every library package, and the resource apk for Robolectric
set -euo pipefail
cd "$(dirname "$0")/.."
T=$(realpath -m "${1:-target}")
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
unz() { mkdir -p "$2"; if command -v unzip >/dev/null; then unzip -qo "$1" -d "$2"; else (cd "$2" && jar xf "$1"); fi; }

rm -rf "$T/aar/x" "$T/generated-sources/r"
mkdir -p "$T/classes" "$T/test-classes" "$T/generated-sources/r"
res=(); pkgs=(); i=0
for scope in main test; do
  out=$T/classes; [ $scope = test ] && out=$T/test-classes
  IFS=: read -r -a aars < <(cat "$T/aar/$scope.txt"; echo)
  for aar in "${aars[@]}"; do
    [ -n "$aar" ] || continue
    i=$((i+1)); d=$T/aar/x/$(printf %02d $i)-$(basename "$aar" .aar)
    unz "$aar" "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unz "$j" "$out"; done
    [ $scope = main ] || continue
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res+=(-S "$d/res"); fi
    if [ -s "$d/R.txt" ]; then pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"); fi
  done
done
rm -rf "$T/classes/META-INF" "$T/test-classes/META-INF"
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd:)
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)

set -x
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml \
  -I "$FRAMEWORK" \
  -S src/main/res "${res[@]}" "${assets[@]}" \
  --extra-packages "$extra" \
  -J "$T/generated-sources/r" \
  -F "$T/resources.ap_"
