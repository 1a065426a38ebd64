#!/usr/bin/env bash
# Android resource step of the Maven build (no Gradle, no Android SDK), run in generate-sources:
#   android-res.sh <basedir> <build dir> <framework-res.apk>
# Explodes the AARs into target/classes, runs Debian's aapt (v1) for R.java and resources.ap_
# (the binary resources Robolectric loads) and compiles R.java with javac.
set -euo pipefail

base=$1
out=$2
framework=$3

manifest=$base/src/main/AndroidManifest.xml
work=$out/android
classes=$out/classes
test_classes=$out/test-classes

rm -rf "$work"
mkdir -p "$work/exploded" "$work/res" "$work/gen" "$classes" "$test_classes"

res_args=(-S "$base/src/main/res")
extra_pkgs=()

for aar in "$out"/aars/all/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$work/exploded/$name
    unzip -qo "$aar" -d "$dir"

    # Classes: main-scope AARs go with the app's classes, test-only AARs (androidx.test:monitor,
    # espresso-idling-resource, pulled in by Robolectric) with the test classes.
    if [ -f "$out/aars/main/$name.aar" ]; then dest=$classes; else dest=$test_classes; fi
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$dest"
    done

    # Resources of test-only AARs are left out (none of Robolectric's have any).
    [ "$dest" = "$classes" ] || continue

    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        cp -r "$dir/res" "$work/res/$name"
        res_args+=(-S "$work/res/$name")
    fi
    # A library's code refers to its own R class (e.g. androidx.appcompat.R), which the AAR does
    # not ship: ask aapt for one for every library whose R.txt lists any symbol.
    if [ -s "$dir/R.txt" ]; then
        extra_pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n1)")
    fi
done

# aapt2-only constructs found in these AARs, rewritten for aapt v1:
#  - <id name="x"/>                       (savedstate 1.1.0, lifecycle-viewmodel 2.3.1)
#  - <attr format=".." name="android:x"/>  inside declare-styleable (constraintlayout 2.1.x):
#      aapt v1 takes the format as a redefinition of the framework attr ("already been defined")
#  - "@id/x" used before its "@+id/x" in the same layout (material 1.4.0 timepicker)
find "$work/res" -path '*/values*/*.xml' -print0 | xargs -0 -r sed -i -E \
    -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
    -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
    -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g'
find "$work/res" -path '*/layout*/*.xml' -print0 | xargs -0 -r sed -i 's#"@id/#"@+id/#g'

# The "merged" manifest is just the app's: there is no manifest merger here (none of these
# AARs declares components that matter under Robolectric).
cp "$manifest" "$work/AndroidManifest.xml"
mkdir -p "$work/assets"
[ -d "$base/src/main/assets" ] && cp -r "$base/src/main/assets/." "$work/assets/"

extra=$(IFS=:; echo "${extra_pkgs[*]}")
aapt package -f -m \
    -M "$work/AndroidManifest.xml" \
    "${res_args[@]}" \
    -A "$work/assets" \
    -I "$framework" \
    --auto-add-overlay \
    --extra-packages "$extra" \
    -J "$work/gen" \
    -F "$work/resources.ap_"

find "$work/gen" -name R.java > "$work/r-sources.txt"
javac -nowarn -encoding UTF-8 --release 17 -d "$classes" @"$work/r-sources.txt"
echo "android-res: $(wc -l < "$work/r-sources.txt") R classes, $(( ${#res_args[@]} / 2 )) res dirs, $(du -h "$work/resources.ap_" | cut -f1) resources.ap_"
