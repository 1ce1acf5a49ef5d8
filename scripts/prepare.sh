#!/bin/bash
# Unpacks the AARs that maven-dependency-plugin copied into target/aars (and target/test-aars),
# puts their classes into target/classes (target/test-classes), and has aapt build R and the
# resource apk (target/resources.ap_) from the app's res, the AARs' res and the assets.
set -e
cd "$(dirname "$0")/.."
T=target
rm -rf $T/aar-unpacked $T/generated-sources/r
mkdir -p $T/classes $T/test-classes $T/generated-sources/r

unpack() { # aar, classes dir
  local dir=$T/aar-unpacked/$(basename "$1" .aar)
  mkdir -p "$dir"
  unzip -qo "$1" -d "$dir"
  if [ -f "$dir/classes.jar" ]; then unzip -qo "$dir/classes.jar" -d "$2" || [ $? -eq 11 ]; fi
}
for aar in $T/aars/*.aar; do unpack "$aar" $T/classes; done
for aar in $T/test-aars/*.aar; do [ -e "$aar" ] && unpack "$aar" $T/test-classes; done

res=(-S src/main/res)
packages=()
for name in com.android.support.design com.android.support.appcompat-v7 $(ls $T/aars | sed 's/\.aar$//'); do
  dir=$T/aar-unpacked/$name
  case " ${res[*]} " in *" $dir/res "*) continue;; esac
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done

aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r \
  -F $T/resources.ap_ --extra-packages "$(IFS=:; echo "${packages[*]}")"
