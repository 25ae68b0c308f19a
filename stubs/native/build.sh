#!/bin/sh
# Builds the stand-in native helper libraries into OUT_DIR (run by the Maven build, phase
# process-classes): libcpcldapv7.so from cpcldap.c on Debian's libldap (package libldap-dev), and
# libcpcapi2.so from cpcapi2.c (the engine's Android glue; the engine itself is the Java stand-in
# com.rendator.sdk.JniPbBridge), and the libraries the app loads whose work the Java stand-ins do,
# from empty.c.
# usage: build.sh JAVA_HOME OUT_DIR
set -e
JH="$1"; OUT="$2"; SRC=$(dirname "$0")
mkdir -p "$OUT"
gcc -shared -fPIC -O2 -Wall -I"$JH/include" -I"$JH/include/linux" "$SRC/cpcldap.c" -o "$OUT/libcpcldapv7.so" -lldap -llber
gcc -shared -fPIC -O2 -Wall -I"$JH/include" -I"$JH/include/linux" "$SRC/cpcapi2.c" -o "$OUT/libcpcapi2.so"
for lib in cpccrashreportv7 cpcmarisav7 cpcphonenumberv7 cpccrypto cpcssl; do
	gcc -shared -fPIC -O2 "$SRC/empty.c" -o "$OUT/lib$lib.so"
done
