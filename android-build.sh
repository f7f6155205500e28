#!/usr/bin/env bash
# Run by Maven in generate-sources. Maven can't put an aar on a classpath, so each aar that Maven
# copied to target/aar (the app's) or target/test-aar (Robolectric's) is unpacked here: its
# classes.jar goes into target/classes or target/test-classes, and the app's aars give their res/
# to Debian's aapt, which makes R.java for the app and each library, and the resource apk.
set -e
cd target
mkdir -p classes test-classes/com/android/tools generated-sources/r
libs=() packages=ru.alrania.slovar
for aar in aar/*.aar test-aar/*.aar; do
    dir=${aar%.aar}
    rm -rf "$dir" && mkdir "$dir" && (cd "$dir" && jar xf "../$(basename "$aar")")
    out=test-classes
    if [ "${aar%%/*}" = aar ]; then
        out=classes
        [ -d "$dir/res" ] && libs+=(-S "$dir/res")
        packages+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")
    fi
    (cd "$out" && jar xf "../$dir/classes.jar")
done
aapt package -f --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res "${libs[@]}" \
    -A ../src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$packages" -m -J generated-sources/r -F slovar.apk
cat > test-classes/com/android/tools/test_config.properties <<END
android_resource_apk=$PWD/slovar.apk
android_merged_manifest=$PWD/../src/main/AndroidManifest.xml
android_merged_assets=$PWD/../src/main/assets
android_custom_package=ru.alrania.slovar
END
