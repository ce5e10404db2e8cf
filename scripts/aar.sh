#!/usr/bin/env bash
# Unpacks the AARs that Maven copied (classes.jar into target/classes, test-only ones into
# target/test-classes) and runs Debian's aapt to make R for the app, its library and every AAR.
set -euo pipefail
T=$(realpath "$1")
mkdir -p "$T/classes" "$T/test-classes" "$T/generated-sources/r" "$T/aar-x"
unpack() { # aar-file dest-classes
  local name; name=$(basename "$1" .aar)
  local dir="$T/aar-x/$name"
  if [ ! -d "$dir" ]; then mkdir -p "$dir"; (cd "$dir" && unzip -qo "$1"); fi
  for j in "$dir"/classes.jar "$dir"/libs/*.jar; do
    # unzip exits 11 where a jar has no META-INF to leave out
    [ -f "$j" ] && { (cd "$2" && unzip -qo "$j" -x 'META-INF/*' 2>/dev/null) || [ $? -eq 11 ]; }
  done
  return 0
}
res_args=(); pkgs=cn.com.telvabex.enersunlibrary
for a in "$T"/aar/*.aar; do
  unpack "$(realpath "$a")" "$T/classes"
  d="$T/aar-x/$(basename "$a" .aar)"
  [ -d "$d/res" ] && res_args+=(-S "$d/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && pkgs="$pkgs:$p"
done
for a in "$T"/aar-test/*.aar; do
  [ -f "$T/aar/$(basename "$a")" ] && continue
  unpack "$(realpath "$a")" "$T/test-classes"
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -A src/main/assets -S src/main/res "${res_args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$T/generated-sources/r" \
  -F "$T/resources.ap_" --extra-packages "$pkgs"
# The committed cn/com/telvabex/interestgroup/Manifest.java is the app's own.
rm -f "$T/generated-sources/r/cn/com/telvabex/interestgroup/Manifest.java"
