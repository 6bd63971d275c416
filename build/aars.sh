#!/usr/bin/env bash
# Puts the AARs that maven-dependency-plugin copied into target/aars on the class paths, generates R
# for the app, for com.example.qrcode and for each AAR's package with Debian's aapt, and writes the
# test_config.properties through which Robolectric finds the compiled resources.
set -euo pipefail
t=$PWD/target
framework=/usr/share/android-framework-res/framework-res.apk
res=()
packages=(com.example.qrcode com.cmstopcloud.librarys)
for scope in main test; do
  classes=$t/classes
  [ "$scope" = test ] && classes=$t/test-classes
  mkdir -p "$classes"
  for aar in "$t/aars/$scope"/*.aar; do
    [ -e "$aar" ] || continue
    d=$t/aar/$(basename "$aar" .aar)
    rm -rf "$d" && mkdir -p "$d" && unzip -qo "$aar" -d "$d"
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -e "$jar" ] && unzip -qo "$jar" -d "$classes"
    done
    [ "$scope" = main ] || continue
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
    # support-compat's res clashes with androidx.core's; its package keeps its R all the same.
    if [ -d "$d/res" ] && [[ "$d" != *support-compat* ]]; then res+=(-S "$d/res"); fi
  done
done
mkdir -p "$t/generated-sources/r"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$framework" \
  -S src/main/res "${res[@]}" -J "$t/generated-sources/r" -F "$t/resources.ap_" \
  --extra-packages "$(IFS=:; echo "${packages[*]}")"
mkdir -p "$t/test-classes/com/android/tools"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$t/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.drabetro.bozhou
PROPS
