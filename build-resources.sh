#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AARs that copy-dependencies left in
# target/aar, puts their classes on the class path (target/classes, test-only ones in
# target/test-classes), makes their res readable to Debian's aapt v1, and links the app's res with
# them into target/resources.ap_ and the library R classes. Usage: build-resources.sh FRAMEWORK_RES_APK
set -euo pipefail
cd "$(dirname "$0")"
target=target
rm -rf "$target/aar/unpacked" "$target/generated-sources/r"
mkdir -p "$target/generated-sources/r" "$target/classes" "$target/test-classes"

res=(-S src/main/res)
packages=()
for aar in "$target"/aar/main/*/*.aar "$target"/aar/test/*/*.aar; do
    dir="$target/aar/unpacked/$(basename "$aar" .aar)"
    mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
    if [[ $aar == "$target/aar/test/"* ]]; then
        unzip -qqo "$dir/classes.jar" -d "$target/test-classes"
        continue
    fi
    # META-INF/*.kotlin_module stays: Kotlin finds top-level extensions through it.
    [ -f "$dir/classes.jar" ] && unzip -qqo "$dir/classes.jar" -d "$target/classes"
    if [ -d "$dir/res" ]; then
        # What aapt v1 can't read: <id> tags, android:lStar (newer than its framework), a format
        # given again for an android: attr, and @id/ references to ids declared later.
        find "$dir/res" -name '*.xml' -path '*/values*' -exec sed -i -E \
            -e 's|<id name=|<item type="id" name=|' \
            -e 's|<attr (format="[^"]*" )?name="android:lStar"/>|<attr format="float" name="android_lStar"/>|' \
            -e 's|<attr format="[^"]*" name="(android:[^"]*)"/>|<attr name="\1"/>|' {} +
        find "$dir/res" -name '*.xml' -path '*/layout*' -exec sed -i 's|"@id/|"@+id/|g' {} +
        res+=(-S "$dir/res")
    fi
    package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")
    # The R classes of these two packages are committed with the app's own.
    if [ -s "$dir/R.txt" ] && [ "$package" != androidx.cardview ] && [ "$package" != androidx.navigation.common ]; then
        packages+=("$package")
    fi
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$1" "${res[@]}" \
    -J "$target/generated-sources/r" --extra-packages "$extra" -F "$target/resources.ap_"
# The app's R is committed with the ids that public.xml pins; aapt's copy would clash with it.
rm "$target/generated-sources/r/ru/torsanor/callprotection/R.java"
