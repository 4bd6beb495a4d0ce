#!/usr/bin/env bash
# Build step for the stand-in servers: makes once the TLS key they answer the app's https:// host
# with, for the host named in the app's config URL, into target/standin.p12 (password "standin").
# The test JVM trusts it through javax.net.ssl.trustStore. Usage: keystore.sh <keytool>
set -euo pipefail
base="$(cd "$(dirname "$0")/../.." && pwd)"
store="$base/target/standin.p12"
[ -f "$store" ] && exit 0
host="$(grep -o 'https://[^/"]*' "$base/src/main/java/daltefen/livefootball/config/ExternalConfigSingleton.java" | head -1 | cut -c9-)"
mkdir -p "$base/target"
"$1" -genkeypair -keystore "$store" -storetype PKCS12 -storepass standin -keypass standin -alias standin \
    -keyalg RSA -keysize 2048 -validity 3650 -dname "CN=$host" -ext "SAN=dns:$host" >/dev/null 2>&1
