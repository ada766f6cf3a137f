#!/usr/bin/env bash
# Puts the classes of the AARs that Maven copied to target/aar on the class paths and makes R
# with Debian's aapt from the app's resources and theirs (run by Maven in generate-sources).
set -euo pipefail
cd "$(dirname "$0")"
t=target
rm -rf $t/aar-x $t/generated-sources/r
mkdir -p $t/aar-x $t/classes $t/test-classes $t/generated-sources/r
res=() pkgs=()
for aar in $t/aar/*/*.aar; do
    scope=$(basename "$(dirname "$aar")")
    x=$t/aar-x/$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$x"
    out=$t/classes
    [ "$scope" = test ] && out=$t/test-classes
    [ -f "$x/classes.jar" ] && unzip -qo "$x/classes.jar" -d "$out"
    if [ "$scope" != test ]; then
        [ -d "$x/res" ] && res+=(-S "$x/res")
        pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$x/AndroidManifest.xml" | head -1)")
    fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J $t/generated-sources/r \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F $t/resources.ap_
