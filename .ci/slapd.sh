#!/bin/bash
# Starts a small LDAP directory for the tests (LdapManager's search through the native LDAP
# stand-in): Debian's slapd (packages slapd, ldap-utils) on ldap://127.0.0.1:3890/, suffix
# dc=example,dc=com, administrator cn=admin,dc=example,dc=com with password "secret", holding
# the suffix entry and the people of src/test/resources/localserver/ldap-people.ldif (whom the start's
# directory job finds); the tests add their own entries. Run again, it starts a fresh directory.
# usage: .ci/slapd.sh [start|stop]
set -euo pipefail
PORT="${LDAP_TEST_PORT:-3890}"
DIR="${LDAP_TEST_DIR:-/tmp/cpc-test-slapd}"
URL="ldap://127.0.0.1:$PORT/"

stop() {
    if [ -f "$DIR/slapd.pid" ]; then
        kill "$(cat "$DIR/slapd.pid")" 2>/dev/null || true
        for _ in $(seq 50); do [ -f "$DIR/slapd.pid" ] || break; sleep 0.1; done
    fi
}

if [ "${1:-start}" = stop ]; then stop; exit 0; fi

stop
rm -rf "$DIR"
mkdir -p "$DIR/data"
cat > "$DIR/slapd.conf" <<CONF
include /etc/ldap/schema/core.schema
include /etc/ldap/schema/cosine.schema
include /etc/ldap/schema/inetorgperson.schema
modulepath /usr/lib/ldap
moduleload back_mdb
pidfile $DIR/slapd.pid
database mdb
maxsize 10485760
suffix "dc=example,dc=com"
rootdn "cn=admin,dc=example,dc=com"
rootpw secret
directory $DIR/data
CONF
/usr/sbin/slapd -f "$DIR/slapd.conf" -h "$URL"
for _ in $(seq 100); do
    ldapsearch -x -H "$URL" -s base -b "" namingContexts >/dev/null 2>&1 && break
    sleep 0.1
done
ldapadd -x -H "$URL" -D "cn=admin,dc=example,dc=com" -w secret >/dev/null <<LDIF
dn: dc=example,dc=com
objectClass: dcObject
objectClass: organization
dc: example
o: Example
LDIF
ldapadd -x -H "$URL" -D "cn=admin,dc=example,dc=com" -w secret >/dev/null \
    -f "$(dirname "$0")/../src/test/resources/localserver/ldap-people.ldif"
echo "slapd on $URL"
