#!/usr/bin/env bash
# Prepares what Maven cannot do for an Android build: unpacks the AAR libraries (classes into
# target/classes or target/test-classes, res for aapt), copies the sources less
# build-excludes.txt, makes R with Debian's aapt and compiles R apart from the program.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
mkdir -p $T/classes $T/test-classes $T/aar-res $T/src-filtered $T/r-src

unpack() { # $1 aar, $2 classes dir
  local aar=$1 out=$2 name; name=$(basename "$aar" .aar)
  local stamp=$T/aar-res/.$name.done
  [ -f "$stamp" ] && return 0
  local tmp=$T/aar-tmp/$name; rm -rf "$tmp"; mkdir -p "$tmp"
  unzip -q -o "$aar" -d "$tmp"
  for j in "$tmp"/classes.jar "$tmp"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -q -o "$j" -d "$out"; fi
  done
  if [ -d "$tmp/res" ] && [ -n "$(ls -A "$tmp/res")" ]; then
    rm -rf "$T/aar-res/$name"; mkdir -p "$T/aar-res/$name"
    cp -r "$tmp/res" "$T/aar-res/$name/res"
    # aapt v1 refuses <id name="x"/> (lifecycle 2.3+, savedstate 1.1+)
    grep -rl '<id name=' "$T/aar-res/$name/res" 2>/dev/null | xargs -r sed -i -E 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' || true
    # folders for API 31+ hold attributes aapt v1 does not know
    find "$T/aar-res/$name/res" -maxdepth 1 -type d -regex '.*-v3[1-9].*' -exec rm -rf {} +
  fi
  touch "$stamp"
}
for a in $T/aars/main/*.aar; do unpack "$a" $T/classes; done
for a in $T/aars/test/*.aar; do
  if [ -f "$a" ] && [ ! -f "$T/aars/main/$(basename "$a")" ]; then unpack "$a" $T/test-classes; fi
done
# The WeChat SDK's classes are Java 7 files without stack maps (made for dex), which the JVM
# refuses; marked Java 6, they are verified by type inference instead.
python3 - $T/classes/com/tencent/mm/opensdk <<'PY'
import os, sys
for d, _, fs in os.walk(sys.argv[1]):
    for f in fs:
        p = os.path.join(d, f); b = bytearray(open(p, 'rb').read())
        if f.endswith('.class') and b[6:8] == b'\x00\x33' and b'StackMapTable' not in b:
            b[7] = 0x32; open(p, 'wb').write(b)
PY

# Sources: src/main/java and stubs/ less build-excludes.txt
rm -rf $T/src-filtered; mkdir -p $T/src-filtered
excl=$(mktemp); grep -v '^\s*#' build-excludes.txt | sed '/^\s*$/d' > "$excl" || true
for root in src/main/java stubs; do
  [ -d $root ] || continue
  (cd $root && find . -type f \( -name '*.java' -o -name '*.kt' \) | sed 's#^\./##') | \
    grep -vxFf "$excl" | while read -r f; do
      mkdir -p "$T/src-filtered/$(dirname "$f")"; cp "$root/$f" "$T/src-filtered/$f"; done
done
rm -f "$excl"

# R with aapt: the app's res first, then each library's
S_ARGS=(-S src/main/res)
for d in $T/aar-res/*/res; do S_ARGS+=(-S "$d"); done
EXTRA=com.zalnevan.uc:com.zalnevan.feedback:com.zalnevan.jbui:com.dordenia.common:com.zalnevan.permission:io.paperdb:com.umeng
EXTRA=$EXTRA:com.alipay.sdk:androidx.activity:androidx.appcompat:androidx.appcompat.resources:androidx.cardview:androidx.constraintlayout.widget:androidx.coordinatorlayout:androidx.core:androidx.customview.poolingcontainer:androidx.drawerlayout:androidx.fragment:androidx.lifecycle.runtime:androidx.lifecycle.viewmodel:androidx.recyclerview:androidx.savedstate:androidx.startup:androidx.transition:androidx.viewpager2:com.google.android.material:com.airbnb.lottie:com.youth.banner:com.kyleduo.switchbutton:com.bumptech.glide:com.google.android.exoplayer2:com.google.android.exoplayer2.core
rm -rf $T/r-new; mkdir -p $T/r-new
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk "${S_ARGS[@]}" \
  -J $T/r-new -F $T/resources.ap_ --extra-packages "$EXTRA"
# recompile R only when it changed
if ! diff -rq $T/r-new $T/r-src >/dev/null 2>&1 || [ ! -f $T/classes/com/elravia/recording/R.class ]; then
  rm -rf $T/r-src; mv $T/r-new $T/r-src
  javac -nowarn -encoding UTF-8 -d $T/classes $(find $T/r-src -name '*.java')
else
  rm -rf $T/r-new
fi
