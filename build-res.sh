#!/bin/bash
# Run by Maven before compiling: unpacks the AARs that Maven copied to target/aar (classes into
# target/classes), builds every resource with Debian's aapt into target/app.ap_, and writes R for
# the app and, with the same ids, for each library package.
set -e
T=target R=target/generated-sources/r
mkdir -p $T/classes $R
res=() pkgs=com.rs.hbgzt.top
for a in $T/aar/*.aar; do
  d=${a%.aar}; rm -rf $d; unzip -qo $a -d $d
  [ -f $d/classes.jar ] && unzip -qo $d/classes.jar -d $T/classes
  pkgs="$pkgs $(grep -o 'package="[^"]*"' $d/AndroidManifest.xml | cut -d'"' -f2)"
  [ -d $d/res ] || continue
  # aapt v1 reads neither <id name=>, a format on a redefined android: attr, nor a forward @id/.
  find $d/res -name '*.xml' -exec sed -i -e 's/<id name=/<item type="id" name=/g' \
    -e 's/\(<attr name="android:[^"]*"\) format="[^"]*"/\1/g' \
    -e 's/<attr format="[^"]*" name="android:/<attr name="android:/g' {} +
  find $d/res -path '*/layout*' -name '*.xml' -exec sed -i 's#@id/#@+id/#g' {} +
  res+=(-S $d/res)
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk -J $R -F $T/app.ap_
sed -i 's/public static final class/public static class/' $R/com/rs/dhb/R.java
classes=$(grep -o 'public static class [a-z]*' $R/com/rs/dhb/R.java | cut -d' ' -f4)
for p in $pkgs; do
  mkdir -p $R/${p//.//}
  { echo "package $p; public final class R {"
    for c in $classes; do echo "public static final class $c extends com.rs.dhb.R.$c {}"; done
    echo "}"; } > $R/${p//.//}/R.java
done
