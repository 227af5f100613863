#!/bin/bash
# Run by Maven (exec-maven-plugin, phase generate-sources, cwd = project dir) after
# dependency:copy-dependencies has copied every AAR to target/aar/<scope>/<groupId>.<artifactId>-<version>.aar:
#  - unzips each AAR and puts its classes.jar (+ libs/*.jar) into target/classes
#    (test-scoped AARs such as androidx.test:monitor: into target/test-classes)
#  - runs aapt over src/main/res + every AAR's res/, writing R.java for the app and for every
#    AAR's package (--extra-packages), and the resource apk target/resources.ap_
#  - writes Robolectric's target/test-classes/com/android/tools/test_config.properties
set -euo pipefail
shopt -s nullglob
FW=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null && [ -f $FW ] || { echo "aapt.sh: run: apt-get install -y aapt android-framework-res" >&2; exit 1; }
T=$PWD/target
mkdir -p "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r"

# unzip if installed (fast), else the JDK's jar tool (always there, ~8 s slower)
unjar() { mkdir -p "$2"; if command -v unzip >/dev/null; then unzip -qo "$1" -d "$2"; else (cd "$2" && jar xf "$1"); fi; rm -rf "$2/META-INF"; }
res=() pkgs=()
for a in "$T"/aar/compile/*.aar "$T"/aar/runtime/*.aar "$T"/aar/test/*.aar; do
  d=${a%.aar}; unjar "$a" "$d"
  out=$T/classes; [[ $a == "$T"/aar/test/* ]] && out=$T/test-classes
  for j in "$d"/classes.jar "$d"/libs/*.jar; do unjar "$j" "$out"; done
  [[ $out == "$T/classes" ]] || continue
  [ -d "$d/res" ] && res+=(-S "$d/res")
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done

aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -A src/main/assets \
  -I $FW \
  --extra-packages "$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd:)" \
  -J "$T/generated-sources/r" -F "$T/resources.ap_"

# Robolectric 4.18.1 reads android_resource_apk, android_merged_manifest, android_custom_package;
# android_merged_assets is not read (assets are served from the apk, hence aapt -A above).
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_custom_package=fullhd.camera3d.effects.hdcamera
PROPS
