#!/bin/sh
# Build step run by Maven: unpacks each AAR, puts its classes on the class path (target/classes) and
# compiles the app's res/ with every library's res/ into target/app.ap_ and the libraries' R classes.
set -e
cd target
mkdir -p classes generated-sources/r
S=""
P=""
for f in aar/*.aar; do
  d=${f%.aar}
  unzip -qo $f -d $d
  [ -f $d/classes.jar ] && unzip -qo $d/classes.jar -d classes
  [ -d $d/res ] || continue
  # aapt 1 reads up to API 29: drop newer folders and attributes.
  rm -rf $d/res/*-v3[0-9]*
  grep -rl android:lStar $d/res | xargs -r sed -i '/android:lStar/d'
  sed -i -e 's/<id name=/<item type="id" name=/' -e 's/\(<attr name="android:[^"]*"\) format="[^"]*"/\1/' $d/res/values/values.xml 2>/dev/null || true
  # Inline <macro> values, which aapt 1 does not know.
  grep -q '<macro' $d/res/values/values.xml 2>/dev/null && perl -0 -i -pe 'BEGIN { local $/; open F, "'$d'/res/values/values.xml"; $_ = <F>; %m = /<macro name="([^"]+)">([^<]*)<\/macro>/g } s/\s*<macro [^>]*>[^<]*<\/macro>//g; 1 while s/\?macro\/(\w+)/$m{$1}/g' $(grep -rl 'macro' $d/res)
  S="$S -S $d/res"
  P="$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1)"
done
aapt package -f -m --auto-add-overlay --non-constant-id -M ../src/main/AndroidManifest.xml -S ../src/main/res $S \
  -I /usr/share/android-framework-res/framework-res.apk -J generated-sources/r --extra-packages ${P#:} -F app.ap_
# The app's own R class is the checked-in one.
rm generated-sources/r/net/galbetia/tytd2025/R.java
