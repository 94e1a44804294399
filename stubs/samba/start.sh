#!/usr/bin/env bash
# Windows 域控制器的替身（Samba）：安装（如未安装）、建域账号 zhoujiu / Zhoujiu123，在 127.0.0.1:445 启动 smbd。
# 需 root。用法：bash stubs/samba/start.sh
set -euo pipefail
cd "$(dirname "$0")"
if ! command -v smbd >/dev/null; then
	apt-get update -q
	DEBIAN_FRONTEND=noninteractive apt-get install -y -q samba
fi
id zhoujiu >/dev/null 2>&1 || useradd -M -s /usr/sbin/nologin zhoujiu
printf 'Zhoujiu123\nZhoujiu123\n' | smbpasswd -c smb.conf -s -a zhoujiu >/dev/null
if [ -f /run/samba/smbd.pid ] && kill -0 "$(cat /run/samba/smbd.pid)" 2>/dev/null; then
	kill "$(cat /run/samba/smbd.pid)"; sleep 1
fi
mkdir -p /run/samba /var/log/samba
smbd -D -s "$PWD/smb.conf"
echo "域控制器替身已启动：127.0.0.1:445，域 HXDOMAIN，账号 zhoujiu / Zhoujiu123"
