#!/usr/bin/env bash
# Makes what stubs/ needs at build time, into target/stubs: the stub server's key and certificate
# for every host name in stubs/hosts, the trust store the test JVM uses, and the native-lib
# stand-ins (the machine's gcc, the running JDK's JNI headers).
set -euo pipefail
base=$1 target=$2 jdk=$3
out=$target/stubs
mkdir -p "$out"
# Made again only when stubs/hosts changes, so a running stub server keeps matching the trust store.
if [ ! -f "$out/truststore.p12" ] || [ "$base/stubs/hosts" -nt "$out/truststore.p12" ]; then
  san=$(awk '!/^#/ && NF > 1 { for (i = 2; i <= NF; i++) printf "%sdns:%s", (n++ ? "," : ""), $i }' "$base/stubs/hosts")
  rm -f "$out/server.p12" "$out/server.crt" "$out/truststore.p12"
  "$jdk/bin/keytool" -genkeypair -keystore "$out/server.p12" -storetype PKCS12 -storepass changeit \
    -alias stub-server -keyalg RSA -keysize 2048 -validity 3650 -dname CN=stub-server -ext "SAN=$san"
  "$jdk/bin/keytool" -exportcert -rfc -keystore "$out/server.p12" -storepass changeit -alias stub-server \
    -file "$out/server.crt"
  "$jdk/bin/keytool" -importcert -noprompt -keystore "$out/truststore.p12" -storetype PKCS12 \
    -storepass changeit -alias stub-server -file "$out/server.crt"
fi
for lib in native-lib native-lib-app; do
  gcc -shared -fPIC -Wall -I"$jdk/include" -I"$jdk/include/linux" -o "$out/lib$lib.so" "$base/stubs/native/$lib.c"
done
