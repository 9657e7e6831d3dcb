#!/usr/bin/env bash
# Unpacks the classes of the .aar dependencies into the build's class folders and makes every R class
# with Debian's aapt (v1) from src/main/res and the aars' resources.
# Usage: aapt.sh BUILD_DIR FRAMEWORK_RES_APK   (called by Maven in generate-sources)
set -euo pipefail
build=$1
framework=$2
root=$(cd "$(dirname "$0")/.." && pwd)
mkdir -p "$build/classes" "$build/test-classes" "$build/aar" "$build/generated-sources/r"

unpack() { # aar, class folder
    local aar=$1 dest=$2 dir
    dir="$build/aar/$(basename "$aar" .aar)"
    if [ ! -d "$dir" ]; then
        mkdir -p "$dir"
        unzip -q -o "$aar" -d "$dir"
        # aapt v1 reads neither <id name=".."/> nor format= on android: attrs; rewrite both.
        if [ -d "$dir/res" ]; then
            find "$dir/res" -path '*/values*' -name '*.xml' -print0 | xargs -0 -r sed -i -E \
                -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
                -e 's#(<attr name="android:[^"]*")[[:space:]]+format="[^"]*"#\1#g' \
                -e 's#<attr[[:space:]]+format="[^"]*"[[:space:]]+(name="android:)#<attr \1#g'
        fi
    fi
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$dest"
    for jar in "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -d "$dest"
    done
    return 0
}

for aar in "$build"/aars/main/*.aar; do unpack "$aar" "$build/classes"; done
for aar in "$build"/aars/test/*.aar; do
    [ -f "$build/aars/main/$(basename "$aar")" ] || unpack "$aar" "$build/test-classes"
done

# One aapt call makes the app's R, the base library's R and each library's R.
args=() packages=com.ixvotix.baselib
for aar in "$build"/aars/main/*.aar; do
    dir="$build/aar/$(basename "$aar" .aar)"
    [ -d "$dir/res" ] && args+=(-S "$dir/res")
    if [ -s "$dir/R.txt" ]; then
        pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
        [ -n "$pkg" ] && packages="$packages:$pkg"
    fi
done
aapt package -f -m --auto-add-overlay \
    -M "$root/src/main/AndroidManifest.xml" -S "$root/src/main/res" "${args[@]}" \
    -I "$framework" --extra-packages "$packages" \
    -J "$build/generated-sources/r" -F "$build/resources.ap_"
