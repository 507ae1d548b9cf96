#!/bin/bash
# Build step run by Maven: unpacks each AAR, puts its classes on the class path (target/classes) and
# compiles the app's res/ with every library's res/ into target/resources.ap_ and the libraries' R classes.
set -e
t=target; rm -rf $t/generated-sources/r; mkdir -p $t/classes $t/generated-sources/r
res=(); pk=()
for f in $t/aar/*.aar; do
  d=${f%.aar}; rm -rf $d; mkdir -p $d; unzip -qo $f -d $d
  for j in $d/classes.jar $d/libs/*.jar; do [ -f $j ] && unzip -qo $j -d $t/classes; done
  if [ -d $d/res ]; then
    # aapt 1 reads up to API 29 and older resource syntax: drop newer folders, rewrite the rest.
    rm -rf $d/res/*-v3[0-9]*
    find $d/res -name "*.xml" -path "*values*" -exec sed -i -e 's/<id name=/<item type="id" name=/g' \
      -e 's/<attr format="[^"]*" name="android:/<attr name="android:/g' -e 's/<attr name="android:lStar"\/>/<attr name="android_lStar" format="float"\/>/g' \
      -e 's|<dimen name="\([^"]*\)">\([0-9]*%\)</dimen>|<item name="\1" type="dimen" format="fraction">\2</item>|g' {} +
    find $d/res -name "*.xml" -path "*layout*" -exec sed -i 's|"@id/|"@+id/|g' {} +
    res+=(-S $d/res)
  fi
  pk+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1))
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $t/generated-sources/r -F $t/resources.ap_ \
  --extra-packages $(IFS=:; echo "${pk[*]}")
# The app's own R class is the checked-in one.
rm $t/generated-sources/r/net/galbetia/tytd2025/R.java
