#!/usr/bin/env bash
# Compiles the Kotlin sources (app and stubs) with Kotlin 1.3.72 and the Android Extensions plugin
# (kotlinx.android.synthetic), which kotlin-maven-plugin cannot load; javac compiles the Java after it.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
stamp=$T/kotlin-classes/.stamp
if [ -f $stamp ] && [ -z "$(find src/main stubs/src -newer $stamp -type f | head -1)" ]; then
  echo "kotlinc: up to date"
else
  cp=$(tr ':' '\n' < $T/compile.cp | grep -v '/android-all-' | paste -sd:)
  rm -rf $T/kotlin-classes
  java -Xmx2g -cp "$T/kotlinc/*" org.jetbrains.kotlin.cli.jvm.K2JVMCompiler \
    -no-stdlib -no-reflect -jvm-target 1.8 -nowarn \
    -XXLanguage:+TrailingCommas -XXLanguage:+NewInference -XXLanguage:+SamConversionForKotlinFunctions \
    -Xplugin="$(ls $T/kotlin-plugin/kotlin-android-extensions-*.jar)" \
    -P plugin:org.jetbrains.kotlin.android:package=com.fentenex.parking \
    -P "plugin:org.jetbrains.kotlin.android:variant=main;$PWD/src/main/res" \
    -cp "$T/android-all-stripped.jar:$T/classes:$cp" \
    -d $T/kotlin-classes src/main/java stubs/src $T/generated-sources/r
  touch $stamp
fi
cp -r $T/kotlin-classes/. $T/classes/
