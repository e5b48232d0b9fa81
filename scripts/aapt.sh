#!/usr/bin/env bash
# Build step (Maven generate-sources): unpack the AARs that Maven copied into BUILD/aar, put their classes
# on the class path (BUILD/classes) and run Debian's aapt over the app's and the AARs' resources to make R
# and BUILD/resources.ap_; then Debian's aidl over src/main/aidl.
set -euo pipefail
BUILD=${1:-target}
cd "$(dirname "$0")/.."
FW=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$BUILD/classes" "$BUILD/generated-sources/r" "$BUILD/generated-sources/aidl"
res_args=() pkgs=()
for aar in "$BUILD"/aar/*.aar; do
  dir=${aar%.aar}
  if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
    rm -rf "$dir"; mkdir -p "$dir"; unzip -q -o "$aar" -d "$dir"
  fi
  [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$BUILD/classes"
  for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -q -o "$jar" -d "$BUILD/classes"; done
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    # androidx.cardview's R is in the first commit (its ids pinned in public.xml)
    [ "$pkg" != androidx.cardview ] && pkgs+=("$pkg")
  fi
done
rm -rf "$BUILD/classes/META-INF"
pkgs+=(com.pingan.alivedemo com.github.rensazo.kchartlib)
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  $( [ -d src/main/assets ] && echo -A src/main/assets ) -I "$FW" -J "$BUILD/generated-sources/r" --extra-packages "$extra" \
  -F "$BUILD/resources.ap_"
if [ -d src/main/aidl ]; then
  find src/main/aidl -name '*.aidl' | while read -r f; do
    aidl -Isrc/main/aidl -o"$BUILD/generated-sources/aidl" "$f"
  done
fi
