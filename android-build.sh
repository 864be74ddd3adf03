#!/usr/bin/env bash
# The build steps of pom.xml that Maven has no plugin for.
#   prepare ANDROID_ALL_JAR    unpacks the AARs onto the class path, makes R and the resource apk with aapt,
#                              strips android-all's Kotlin metadata (too new for Kotlin 1.7) and writes
#                              Robolectric's test_config.properties
#   kotlinc COMPILER_CP main|test CLASSPATH SOURCE_DIR...
#                              compiles Kotlin with the synthetic-views plugin (kotlin-maven-plugin cannot load it)
set -euo pipefail
cd "$(dirname "$0")"
target=$PWD/target
framework=/usr/share/android-framework-res/framework-res.apk

prepare() {
  local aars=$target/aars res=() packages=() dir dest jar
  mkdir -p "$target/classes" "$target/test-classes"
  for aar in "$aars"/*.aar; do
    dir=${aar%.aar}
    rm -rf "$dir" && unzip -qo "$aar" -d "$dir"
    case ${aar##*/} in
      monitor-*|espresso-*) dest=$target/test-classes ;;
      *) dest=$target/classes ;;
    esac
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      if [ -f "$jar" ]; then
        if [ "$dest" = "$target/classes" ]; then unzip -qo "$jar" -d "$dest"
        else unzip -qo "$jar" -d "$dest" -x 'META-INF/*.kotlin_module'; fi
      fi
    done
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then res+=(-S "$dir/res"); fi
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  done

  rm -rf "$target/generated-sources/r" && mkdir -p "$target/generated-sources/r"
  aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I "$framework" -J "$target/generated-sources/r" -F "$target/resources.ap_" \
    --extra-packages "$(printf '%s\n' "${packages[@]}" kz.race.app | sort -u | paste -sd:)"
  find "$target/generated-sources/r" -name R.java > "$target/r-sources.txt"
  javac -nowarn -encoding UTF-8 -d "$target/classes" @"$target/r-sources.txt"

  if [ ! -f "$target/android-all.jar" ]; then
    cp "$1" "$target/android-all.jar"
    zip -qd "$target/android-all.jar" 'META-INF/*.kotlin_module' || true
  fi

  mkdir -p "$target/test-classes/com/android/tools"
  printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.belderex.race\n' \
    "$PWD/src/main/AndroidManifest.xml" "$target/resources.ap_" \
    > "$target/test-classes/com/android/tools/test_config.properties"
}

kotlinc() {
  local all_cp=$1 kind=$2 cp=$3 plugin compiler_cp out args=()
  shift 3
  plugin=$(tr ':' '\n' <<<"$all_cp" | grep '/kotlin-android-extensions-[0-9]')
  compiler_cp=$(tr ':' '\n' <<<"$all_cp" | grep -v '/kotlin-android-extensions-[0-9]' | paste -sd:)
  cp=$target/android-all.jar:$target/classes:$cp
  if [ "$kind" = main ]; then
    args=(-Xplugin="$plugin" -P "plugin:org.jetbrains.kotlin.android:package=com.belderex.race,plugin:org.jetbrains.kotlin.android:variant=main;$PWD/src/main/res")
  else
    cp=$target/test-classes:$cp
    args=(-Xfriend-paths="$target/classes")
  fi
  # -d must not be on the class path: compile apart, then copy.
  out=$target/kotlin-$kind && rm -rf "$out" && mkdir -p "$out"
  java -cp "$compiler_cp" org.jetbrains.kotlin.cli.jvm.K2JVMCompiler -no-stdlib -no-reflect -jvm-target 1.8 \
    -Xnullability-annotations=@android.annotation:warn -nowarn "${args[@]}" -cp "$cp" -d "$out" "$@"
  if [ "$kind" = main ]; then cp -r "$out"/. "$target/classes/"; else cp -r "$out"/. "$target/test-classes/"; fi
}

"$@"
