#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aars: their classes go on the class path, their
# resources go to aapt with the app's own, which writes R.java and the resources.ap_ Robolectric reads.
set -euo pipefail
target=$1
cd "$(dirname "$0")"
out=$target/aar-unpacked
rm -rf "$out" && mkdir -p "$out" "$target/classes" "$target/test-classes" "$target/generated-sources/r"
res_args=() packages=()
for aar in "$target"/aars/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$out/$name
    unzip -q -o "$aar" -d "$dir"
    classes=$target/classes
    [ "$name" = monitor ] && classes=$target/test-classes
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -d "$classes"
    done
    if [ -d "$dir/res" ]; then
        # Debian's aapt knows neither <id name=".."/> nor android:lStar (API 31).
        find "$dir/res" -name '*.xml' -path '*values*' -exec sed -i \
            -e 's#<id name="\([^"]*\)"\s*/>#<item type="id" name="\1"/>#g' \
            -e 's#android:lStar#android_lStar#g' {} +
        if grep -rqs 'android_lStar' "$dir/res"; then
            mkdir -p "$dir/res/values"
            echo '<resources><attr name="android_lStar" format="float"/></resources>' > "$dir/res/values/lstar.xml"
        fi
        res_args+=(-S "$dir/res")
    fi
    if [ -f "$dir/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk \
    -S src/main/res "${res_args[@]}" -A src/main/assets \
    --extra-packages "$extra" -J "$target/generated-sources/r" -F "$target/resources.ap_"
