#!/usr/bin/env bash
# Printers for the printing tests (safe to run again): CUPS with a PDF queue `PDF` (cups-pdf writes
# each job to $HOME/PDF of the submitting user, see Out in /etc/cups/cups-pdf.conf) and a raw queue
# `ZPL` to socket://127.0.0.1:9100, where socat appends what it receives to $CALRILOR_ZPL_OUT.
set -u
ZPL_OUT="${CALRILOR_ZPL_OUT:-/tmp/calrilor-zpl.out}"
ZPL_PORT=9100
export DEBIAN_FRONTEND=noninteractive
# cups-bsd: the JDK spools through lpr; cups-ipp-utils: ipptool, with which the tests read job options
PKGS="cups cups-client cups-bsd cups-ipp-utils printer-driver-cups-pdf socat"
if ! dpkg -s $PKGS >/dev/null 2>&1; then
  apt-get install -y -qq --no-install-recommends $PKGS >/dev/null 2>&1 ||
    { apt-get update -qq >/dev/null 2>&1; apt-get install -y -qq --no-install-recommends $PKGS >/dev/null; } ||
    { echo "printers.sh: apt-get install failed"; exit 1; }
fi
# no systemd: start the scheduler ourselves and wait until it answers
if ! lpstat -r 2>/dev/null | grep -q "is running"; then
  /usr/sbin/cupsd
  for _ in $(seq 50); do lpstat -r 2>/dev/null | grep -q "is running" && break; sleep 0.2; done
fi
lpstat -v PDF >/dev/null 2>&1 || lpadmin -p PDF -v cups-pdf:/ -m lsb/usr/cups-pdf/CUPS-PDF_opt.ppd -E 2>/dev/null
lpstat -v ZPL >/dev/null 2>&1 || lpadmin -p ZPL -v socket://127.0.0.1:$ZPL_PORT -m raw -E 2>/dev/null
lpadmin -d PDF
# the ZPL listener; one already on the port is kept (its file is shown)
if (exec 3<>/dev/tcp/127.0.0.1/$ZPL_PORT) 2>/dev/null; then
  echo "printers.sh: port $ZPL_PORT already served: $(pgrep -af "TCP-LISTEN:$ZPL_PORT" | head -1)"
else
  nohup socat -u TCP-LISTEN:$ZPL_PORT,reuseaddr,fork OPEN:"$ZPL_OUT",creat,append >/dev/null 2>&1 &
  for _ in $(seq 25); do (exec 3<>/dev/tcp/127.0.0.1/$ZPL_PORT) 2>/dev/null && break; sleep 0.2; done
fi
lpstat -r -v
