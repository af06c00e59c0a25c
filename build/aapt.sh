#!/usr/bin/env bash
# Puts the classes of the unpacked AARs on the class folders and runs Debian's aapt once over the
# app's and the AARs' resources: R for every package with resources, and the resource APK that
# Robolectric reads.
set -euo pipefail
mkdir -p "$1"; out=$(cd "$1" && pwd)
mkdir -p "$out/classes" "$out/test-classes" "$out/generated-sources/r"
extract() { # aar file, class folder; unpacks the AAR beside it once, its classes into the folder
    local d=${1%.aar}
    if [ ! -f "$d/.extracted" ]; then
        mkdir -p "$d" && (cd "$d" && jar xf "$1")
        for jar in "$d"/classes.jar "$d"/libs/*.jar; do
            [ -f "$jar" ] && (cd "$2" && jar xf "$jar")
        done
        touch "$d/.extracted"
    fi
    echo "$d"
}
res=(); pkgs=()
for a in "$out"/aars/*.aar; do
    d=$(extract "$a" "$out/classes")
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
        res+=(-S "$d/res")
        pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
    fi
done
for a in "$out"/aars-test/*.aar; do extract "$a" "$out/test-classes" >/dev/null; done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
    -J "$out/generated-sources/r" -F "$out/resources.ap_"
