# Run by Maven after copy-dependencies put the aars in target/dependency: each aar's classes.jar is
# unpacked into target/classes, and aapt compiles the app's res plus every aar's res into R.java
# files (app package + each library package whose R.txt is not empty) and the resource apk.
# Then gcc builds glob-lib for this machine into target/native, answering the server address $1.
set -e
cd target
mkdir -p classes r native
S= P=
for a in dependency/*.aar; do
  d=${a%.aar}; mkdir -p $d; (cd $d && jar xf ../../$a)
  [ ! -f $d/classes.jar ] || (cd classes && jar xf ../$d/classes.jar)
  [ ! -d $d/res ] || S="$S -S $d/res"
  [ ! -s $d/R.txt ] || P="$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)"
done
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res $S \
  -A ../src/main/assets -I /usr/share/android-framework-res/framework-res.apk -J r -F resources.ap_ \
  --extra-packages ${P#:}
JAVA_HOME=$(dirname $(dirname $(readlink -f $(which javac))))
gcc -shared -fPIC -I$JAVA_HOME/include -I$JAVA_HOME/include/linux -DBASE_URL="\"$1\"" \
  -o native/libglob-lib.so ../src/main/cpp/glob-lib.c
