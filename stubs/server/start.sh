#!/usr/bin/env bash
# Stands in for the app's back end: runs the stub server alone, in the foreground (Ctrl-C stops
# it), after the same preparation as with-server.sh; the log also goes to target/stub-server/server.log.
exec bash "$(dirname "$0")/with-server.sh"
