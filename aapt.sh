# Unpacks the AARs that Maven lists in target/aars.txt (classes into target/classes), then makes
# R (target/r) and target/resources.ap_ with Debian's aapt.
set -e
t=target; mkdir -p $t/aar $t/classes $t/r
S=; P=
for a in $(tr ':' ' ' < $t/aars.txt); do
	d=$t/aar/$(basename $a .aar); rm -rf $d; unzip -qo $a -d $d
	[ ! -f $d/classes.jar ] || unzip -qo $d/classes.jar -d $t/classes
	# support-compat's res repeats androidx core's attrs in other formats: its classes only
	if [ -d $d/res ] && [ "${d#*support-compat}" = $d ]; then
		S="$S -S $d/res"
		P="$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1)"
	fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
	-I /usr/share/android-framework-res/framework-res.apk -S src/main/res $S \
	--extra-packages ${P#:} -J $t/r -F $t/resources.ap_
