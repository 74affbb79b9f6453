#!/usr/bin/env bash
# Run by exec-maven-plugin in generate-sources, from the project root; $1 is the build folder (target by default).
#  1. unzips each AAR copied by maven-dependency-plugin and puts its classes.jar (and libs/*.jar) on the class path
#     (main AARs -> classes, test-only AARs -> test-classes)
#  2. pins the ids of the first commit's R.java (src/main/java/com/talsarel/teacher/R.java) for every resource
#     that exists now, in a generated res/values/public.xml (aapt v1 keeps them)
#  3. runs Debian's aapt over src/main/res + every AAR's res -> R.java (+ library R classes) and resources.ap_
#  4. writes com/android/tools/test_config.properties for Robolectric
set -euo pipefail
T=${1:-target}
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
OLD_R=src/main/java/com/talsarel/teacher/R.java
command -v aapt >/dev/null || { echo "aapt missing: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "$FRAMEWORK_RES missing: apt-get install -y android-framework-res" >&2; exit 1; }

mkdir -p $T/classes $T/test-classes/com/android/tools $T/generated-sources/r $T/public/values
res_args=() ; pkgs=()
for a in $T/aar/main/*.aar $T/aar/test/*.aar; do
  [ -f "$a" ] || continue
  d=${a%.aar}
  if [ ! -f "$d/.unzipped" ] || [ "$a" -nt "$d/.unzipped" ]; then
    rm -rf "$d"; mkdir -p "$d"; unzip -qo "$a" -d "$d"
    case "$d" in $T/aar/main/*) out=$T/classes ;; *) out=$T/test-classes ;; esac
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$j" ] && unzip -qo "$j" -d "$out"
    done
    # aapt v1 reads <attr format=".." name="android:x"/> inside a declare-styleable as a second definition
    # of the framework attribute (constraintlayout 2.x); the format is the framework's own, so drop it
    [ -d "$d/res/values" ] && perl -pi -e 's/<attr format="[^"]*" name="(android:[^"]*)"\/>/<attr name="$1"\/>/g' "$d"/res/values/values.xml
    touch "$d/.unzipped"
  fi
  case "$d" in $T/aar/main/*)
    [ -d "$d/res" ] && res_args+=(-S "$d/res")
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$p" ] && pkgs+=("$p") ;;
  esac
done
extra=()
[ ${#pkgs[@]} -gt 0 ] && extra=(--extra-packages "$(IFS=:; echo "${pkgs[*]}")")
link() { # $1: R output folder, then extra -S folders
  local out=$1; shift
  aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "$@" "${res_args[@]}" \
    -I "$FRAMEWORK_RES" -J "$out" -F $T/resources.ap_ "${extra[@]}"
}

# pass 1 (no pins) lists what exists; pass 2 pins the first commit's ids of those
# (an id made by @+id in a layout counts as undefined for <public>, so it is declared as an item too)
rm -rf $T/r-unpinned; mkdir -p $T/r-unpinned
link $T/r-unpinned >/dev/null
now=$T/r-unpinned/com/talsarel/teacher/R.java
exists() { awk '/static final class/{t=$5} /public static final int /{sub(/=.*/,"",$5); print t"/"$5}' "$1" | sort -u; }
exists "$now" > $T/r-unpinned/now.txt
{
  echo '<?xml version="1.0" encoding="utf-8"?>'
  echo '<resources>'
  awk '/static final class/{t=$5} /public static final int /{n=$5; sub(/=.*/,"",n); v=$7; sub(/;.*/,"",v); if (t!="styleable") print t"/"n, v}' "$OLD_R" |
    sort | join - $T/r-unpinned/now.txt | awk '{split($1,a,"/"); printf "  <public type=\"%s\" name=\"%s\" id=\"%s\"/>\n", a[1], a[2], $2;
      if (a[1]=="id") printf "  <item type=\"id\" name=\"%s\"/>\n", a[2]}'
  echo '</resources>'
} > $T/public/values/public.xml
rm -rf $T/generated-sources/r; mkdir -p $T/generated-sources/r
link $T/generated-sources/r -S $T/public

base=$(pwd)
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$(cd $T && pwd)/resources.ap_
android_custom_package=com.talsarel.teacher
PROPS
