#!/bin/sh
# Run by the build (generate-sources): unpacks the AARs that Maven copied to target/aars, puts
# their classes in target/classes (test AARs in target/test-classes) and makes R and
# target/resources.ap_ with Debian's aapt, the app's resources first so they override the libraries'.
set -e
cd "$(dirname "$0")/target"
rm -rf aar
res="-S ../src/main/res"
packages=""
for scope in main test; do
    classes=classes
    [ $scope = test ] && classes=test-classes
    mkdir -p $classes
    for f in aars/$scope/*.aar; do
        d=aar/$scope/$(basename "$f" .aar)
        mkdir -p "$d"
        unzip -q "$f" -d "$d"
        [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $classes -x 'META-INF/*'
        [ $scope = main ] || continue
        [ -d "$d/res" ] && res="$res -S $d/res"
        packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
    done
done
mkdir -p generated-sources/r
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk $res -A ../src/main/assets \
    -J generated-sources/r -F resources.ap_ --extra-packages "${packages#:}"
