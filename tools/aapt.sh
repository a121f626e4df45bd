#!/usr/bin/env bash
# Build step run by pom.xml: the classes of each unpacked AAR go on the class path, and aapt
# compiles the app's resources with the AARs' into R (app and library packages) and target/resources.ap_.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
mkdir -p "$T/aars" "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r"
res=(-S src/main/res)
pkgs=()
for f in "$T"/aar-files/*.aar; do
  d="$T/aars/$(basename "$f" .aar)/"
  [ -d "$d" ] || unzip -qo "$f" -d "$d"

  case "$d" in */monitor-*|*/espresso-*) dest="$T/test-classes" ;; *) dest="$T/classes" ;; esac
  for j in "$d"classes.jar "$d"libs/*.jar; do
    [ -f "$j" ] && unzip -qqo "$j" -d "$dest" -x "META-INF/*" module-info.class 2>/dev/null
  done
  if [ -d "${d}res" ]; then
    res+=(-S "${d}res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "${d}AndroidManifest.xml" | head -1)")
  fi
done
aapt package -f -m --auto-add-overlay --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -M src/main/AndroidManifest.xml "${res[@]}" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk -J "$T/generated-sources/r" -F "$T/resources.ap_"
# The app keeps its own Manifest.java (the C2D_MESSAGE permission name); aapt's would clash with it.
rm -f "$T/generated-sources/r/com/aldatro/android/smartschool/Manifest.java"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.aldatro.android.smartschool
PROPS
