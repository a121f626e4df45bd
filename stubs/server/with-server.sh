#!/usr/bin/env bash
# Stands in for the app's back end: runs a command with the stub server (stubs/server) up.
#   bash stubs/server/with-server.sh <command...>   compile, make the certificate, start the server
#                                                    in the background, run the command, stop the
#                                                    server, exit with the command's exit code
#   bash stubs/server/with-server.sh                 the same preparation, then the server in the
#                                                    foreground (what start.sh does)
# Output under target/stub-server: classes/, server.jks (certificate for every host of
# stubs/server/hosts, plus localhost and 127.0.0.1), truststore.jks and server.pem (that
# certificate; store password changeit), server.log (the server's log).
set -u
root=$(cd "$(dirname "$0")/../.." && pwd)
src=$root/stubs/server
out=$root/target/stub-server
mkdir -p "$out/classes"

javac -nowarn -encoding UTF-8 -d "$out/classes" "$src"/src/*.java || exit 1

# The certificate is made again only when the hosts file changed since it was made.
if [ ! -f "$out/server.jks" ] || [ ! -f "$out/truststore.jks" ] || ! cmp -s "$src/hosts" "$out/hosts.used"; then
    rm -f "$out/server.jks" "$out/truststore.jks" "$out/server.pem"
    san=$(grep -v '^\s*#' "$src/hosts" | awk '{for (i = 2; i <= NF; i++) printf "dns:%s,", $i}')
    keytool -genkeypair -alias stub -keyalg RSA -keysize 2048 -validity 3650 -dname "CN=SmartSchool stub server" \
        -ext "SAN=${san}dns:localhost,ip:127.0.0.1" -keystore "$out/server.jks" -storepass changeit -keypass changeit \
        >/dev/null 2>&1 || { echo "keytool could not make the certificate" >&2; exit 1; }
    keytool -exportcert -rfc -alias stub -keystore "$out/server.jks" -storepass changeit -file "$out/server.pem" >/dev/null 2>&1
    keytool -importcert -noprompt -alias stub -file "$out/server.pem" -keystore "$out/truststore.jks" -storepass changeit >/dev/null 2>&1
    cp "$src/hosts" "$out/hosts.used"
fi

# STUB_IP (default 127.0.0.1) runs a second server beside another one on its own loopback
# address; the client then takes target/stub-server/hosts (-Dstub.hosts=...), which maps the hosts there.
ip=${STUB_IP:-127.0.0.1}
sed "s/^127\.0\.0\.1 /$ip /" "$src/hosts" > "$out/hosts"
up() { (exec 3<>"/dev/tcp/$ip/443") 2>/dev/null; }

# Another stub server (another run) holds the port: wait for it to end.
for _ in $(seq 1 "${STUB_WAIT:-600}"); do up || break; sleep 1; done
if up; then echo "port 443 is still in use" >&2; exit 1; fi

run=(java -cp "$out/classes" StubServer "$src/data" "$out/server.jks" changeit "$ip")
if [ $# -eq 0 ]; then
    "${run[@]}" 2>&1 | tee "$out/server.log"
    exit "${PIPESTATUS[0]}"
fi

"${run[@]}" >"$out/server.log" 2>&1 &
pid=$!
cmd=
trap 'kill $pid 2>/dev/null; wait $pid 2>/dev/null' EXIT
trap '[ -n "$cmd" ] && kill $cmd 2>/dev/null; exit 130' INT TERM
for _ in $(seq 1 300); do
    up && grep -q '^READY' "$out/server.log" && break
    kill -0 $pid 2>/dev/null || { cat "$out/server.log" >&2; echo "the stub server did not start" >&2; exit 1; }
    sleep 0.1
done
grep -q '^READY' "$out/server.log" || { echo "the stub server did not start in time" >&2; exit 1; }
# The command runs as a background job (keeping stdin) so that a signal stops it and the server at once.
"$@" <&0 &
cmd=$!
wait $cmd
rc=$?
exit $rc
