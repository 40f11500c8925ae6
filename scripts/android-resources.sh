#!/usr/bin/env bash
# Build step (run by Maven in generate-sources): unpacks the AARs that maven-dependency-plugin copied
# into target/aar/{main,test}, puts their classes into target/classes (test-only AARs into
# target/test-classes), then runs Debian's aapt over the app's resources and every AAR's, giving R for
# the app and each library package, and target/resources.ap_ (resources + assets) for Robolectric.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$T/classes" "$T/test-classes" "$T/tmp" "$T/generated-sources/r" "$T/aar/unpacked"

unpack() { # aar file, classes dir
    local aar=$1 out=$2 dir="$T/aar/unpacked/$(basename "$1" .aar)"
    if [ ! -d "$dir" ]; then
        mkdir -p "$dir"
        unzip -q -o "$aar" -d "$dir"
    fi
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -x 'META-INF/*' -d "$out"
    done
    return 0
}

res_args=()
packages=()
for aar in "$T"/aar/main/*.aar; do
    unpack "$aar" "$T/classes"
    dir="$T/aar/unpacked/$(basename "$aar" .aar)"
    [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
    if [ -s "$dir/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done
for aar in "$T"/aar/test/*.aar; do
    [ -f "$T/aar/main/$(basename "$aar")" ] || unpack "$aar" "$T/test-classes"
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M src/main/AndroidManifest.xml -I "$FRAMEWORK" \
    -S src/main/res "${res_args[@]}" -A src/main/assets \
    -J "$T/generated-sources/r" -F "$T/resources.ap_" --extra-packages "$extra"
